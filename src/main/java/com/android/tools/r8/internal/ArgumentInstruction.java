/*
 * Instruction with no inputs that defines the value of the argument at index. MethodCode hands
 * these out.
 */
package com.android.tools.r8.internal;

import java.util.Collections;

final class ArgumentInstruction extends Instruction {

  private final int index;

  ArgumentInstruction(int nIndex, Value nOutValue) {
    super(nOutValue, Collections.emptyList());
    this.index = nIndex;
  }

  final int getIndex() {
    return this.index;
  }
}
