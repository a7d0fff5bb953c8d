/*
 * Conditional branch to target, chosen by EQ or NE, over a typed value.
 */
package com.android.tools.r8.internal;

final class CfIf {

  final IfType kind;

  final ValueType type;

  final CfLabel target;

  CfIf(IfType nKind, ValueType nType, CfLabel nTarget) {
    this.kind = nKind;
    this.type = nType;
    this.target = nTarget;
  }
}
