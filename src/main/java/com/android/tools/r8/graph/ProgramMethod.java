/*
 * Ties a method definition to its ProgramClass. The constructor is package-private, and
 * ProgramClass.addMethod creates these.
 */
package com.android.tools.r8.graph;

public final class ProgramMethod {

  private final ProgramClass holder;

  private final MethodDefinition definition;

  ProgramMethod(ProgramClass nHolder, MethodDefinition nDefinition) {
    this.holder = nHolder;
    this.definition = nDefinition;
  }

  public final ProgramClass getHolder() {
    return this.holder;
  }

  public final MethodDefinition getDefinition() {
    return this.definition;
  }

  public final MethodReference getReference() {
    // Delegates to the definition, so MethodSet keys by that same reference.
    return this.definition.getReference();
  }
}
