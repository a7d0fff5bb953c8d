package com.android.tools.r8.internal;

/**
 * Loads the local variable slot of the given ValueType.
 */
final class CfLoad {

  final ValueType type;

  final int local;

  CfLoad(ValueType nType, int nLocal) {
    this.type = nType;
    this.local = nLocal;
  }
}
