package com.android.tools.r8.internal;

import java.util.Iterator;
import java.util.List;

/**
 * Exposes a method's argument instructions, in list order, through an iterator. The list is stored
 * as passed.
 */
final class MethodCode {

  private final List<ArgumentInstruction> arguments;

  MethodCode(List<ArgumentInstruction> nArguments) {
    this.arguments = nArguments;
  }

  final Iterator<ArgumentInstruction> argumentIterator() {
    return this.arguments.iterator();
  }
}
