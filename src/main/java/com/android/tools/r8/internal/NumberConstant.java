package com.android.tools.r8.internal;

import java.util.Collections;

/**
 * Instruction with no inputs that produces a fixed long. evaluate ignores the provider and returns
 * the value boxed, and isNull reports false.
 */
class NumberConstant extends Instruction {

  private final long value;

  NumberConstant(Value nOutValue, long nValue) {
    super(nOutValue, Collections.emptyList());
    this.value = nValue;
  }

  public Object evaluate(ValueProvider valueProvider) {
    return this.value;
  }

  public boolean isNull() {
    return false;
  }
}
