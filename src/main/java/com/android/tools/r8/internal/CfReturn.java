package com.android.tools.r8.internal;

/**
 * Return instruction carrying the ValueType of the returned value.
 */
final class CfReturn {

  final ValueType type;

  CfReturn(ValueType nType) {
    this.type = nType;
  }
}
