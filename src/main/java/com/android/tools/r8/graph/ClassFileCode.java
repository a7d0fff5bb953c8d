/*
 * Pairs a holder class with the instruction list that CfCodeGenerator.buildCode produces for it.
 * The list is stored as passed.
 */
package com.android.tools.r8.graph;

import java.util.List;

public final class ClassFileCode {

  private final ClassType holder;

  private final List<Object> instructions;

  public ClassFileCode(ClassType nHolder, List<Object> nInstructions) {
    this.holder = nHolder;
    this.instructions = nInstructions;
  }

  public final ClassType getHolder() {
    return this.holder;
  }

  public final List<Object> getInstructions() {
    return this.instructions;
  }
}
