package com.android.tools.r8.internal;

import com.android.tools.r8.graph.MethodReference;

/**
 * Method call instruction: the raw opcode, the callee reference, and the interface flag.
 */
final class CfInvoke {

  final int opcode;

  final MethodReference method;

  final boolean isInterface;

  CfInvoke(int nOpcode, MethodReference nMethod, boolean nIsInterface) {
    this.opcode = nOpcode;
    this.method = nMethod;
    this.isInterface = nIsInterface;
  }
}
