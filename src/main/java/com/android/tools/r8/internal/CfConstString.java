package com.android.tools.r8.internal;

/**
 * Instruction that pushes the string held by a ConstantName.
 */
final class CfConstString {

  final ConstantName string;

  CfConstString(ConstantName nString) {
    this.string = nString;
  }
}
