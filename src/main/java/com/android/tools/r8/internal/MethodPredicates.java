package com.android.tools.r8.internal;

import com.android.tools.r8.graph.MethodDefinition;
import java.util.function.Predicate;

/**
 * Factory for method filters. all() accepts every definition passed to forEachProgramMethod.
 */
final class MethodPredicates {

  static Predicate<MethodDefinition> all() {
    return method -> true;
  }
}
