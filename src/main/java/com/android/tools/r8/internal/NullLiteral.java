/*
 * Numeric constant holding 0 that stands for null: evaluation yields null and isNull reports true.
 */
package com.android.tools.r8.internal;

public final class NullLiteral extends NumberConstant {

  public NullLiteral(Value nOutValue) {
    super(nOutValue, 0L);
  }

  @Override
  public final Object evaluate(ValueProvider nValueProvider) {
    return null;
  }

  @Override
  public final boolean isNull() {
    return true;
  }
}
