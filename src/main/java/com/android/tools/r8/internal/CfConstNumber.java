package com.android.tools.r8.internal;

/**
 * Pushes a numeric constant, keeping its ValueType beside the raw long.
 */
final class CfConstNumber {

  final long value;

  final ValueType type;

  CfConstNumber(long nValue, ValueType nType) {
    this.value = nValue;
    this.type = nType;
  }
}
