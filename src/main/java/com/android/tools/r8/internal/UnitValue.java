/*
 * Holds one shared instance, and the private constructor stops code outside this class from making
 * another.
 */
package com.android.tools.r8.internal;

final class UnitValue {

  static final UnitValue INSTANCE = new UnitValue();

  private UnitValue() {
  }
}
