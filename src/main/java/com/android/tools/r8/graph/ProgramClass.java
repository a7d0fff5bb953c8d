/*
 * Owns a class's methods as ProgramMethod wrappers and lets callers visit a filtered subset.
 */
package com.android.tools.r8.graph;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

public final class ProgramClass implements MethodHolder {

  private final List<ProgramMethod> methods = new ArrayList<>();

  public final ProgramMethod addMethod(MethodDefinition definition) {
    // Wraps the definition with this class as holder and keeps it, in insertion order, for
    // forEachProgramMethod.
    ProgramMethod method = new ProgramMethod(this, definition);
    this.methods.add(method);
    return method;
  }

  public final void forEachProgramMethod(
      Consumer<ProgramMethod> consumer, Predicate<MethodDefinition> predicate) {
    // Visits methods in the order they were added, passing on only those whose definition the
    // predicate accepts. MethodPredicates.all() accepts every one.
    for (ProgramMethod method : this.methods) {
      if (predicate.test(method.getDefinition())) {
        consumer.accept(method);
      }
    }
  }
}
