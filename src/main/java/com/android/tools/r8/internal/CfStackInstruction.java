package com.android.tools.r8.internal;

/**
 * Stack manipulation instruction. Its Opcode enum offers only Dup.
 */
final class CfStackInstruction {

  final Opcode opcode;

  CfStackInstruction(Opcode nOpcode) {
    this.opcode = nOpcode;
  }

  enum Opcode {
    Dup
  }
}
