/*
 * Describes one method: its reference, its access flags, and a bit set of arguments found unused.
 * getArgumentCount parses the descriptor, and the unused bits are set through markArgumentUnused,
 * which ParameterNode.commit calls.
 */
package com.android.tools.r8.graph;

import java.util.BitSet;

public final class MethodDefinition extends MemberDefinition {

  public final AccessFlags accessFlags;

  private final MethodReference reference;

  /**
   * Bit i set marks argument i unused. Bits are only ever set here, never cleared.
   */
  private final BitSet unusedArguments = new BitSet();

  public MethodDefinition(MethodReference nReference, AccessFlags nAccessFlags) {
    this.reference = nReference;
    this.accessFlags = nAccessFlags;
  }

  public final MethodReference getReference() {
    return this.reference;
  }

  public final boolean isInstanceInitializer() {
    return this.reference.getName().equals("<init>");
  }

  public final boolean isPinned(AppOptions options) {
    return options.isKept(this.reference);
  }

  public final int getArgumentCount() {
    String descriptor = this.reference.getDescriptor();
    // Counts the receiver first for non-static methods, then walks the parameters between '(' and
    // ')'. Array prefixes are skipped, an 'L' type runs to its ';', and any other char is one
    // primitive. Example: a non-static "([ILjava/lang/String;J)V" gives 1 + 3 = 4, with J counted
    // once.
    int count = this.accessFlags.isStatic() ? 0 : 1;
    int i = 1;
    while (descriptor.charAt(i) != ')') {
      while (descriptor.charAt(i) == '[') {
        i++;
      }
      i = descriptor.charAt(i) == 'L' ? descriptor.indexOf(';', i) + 1 : i + 1;
      count++;
    }
    return count;
  }

  public final void markArgumentUnused(int index) {
    this.unusedArguments.set(index);
  }

  public final boolean isArgumentUnused(int index) {
    return this.unusedArguments.get(index);
  }
}
