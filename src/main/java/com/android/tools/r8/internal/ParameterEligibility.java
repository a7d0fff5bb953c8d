package com.android.tools.r8.internal;

import com.android.tools.r8.graph.AppView;
import com.android.tools.r8.graph.ProgramMethod;

/**
 * Decides whether a method's parameters may be marked unused.
 */
final class ParameterEligibility {

  static boolean isEligible(AppView app, ProgramMethod method) {
    // A method kept by the options is pinned, and none of its parameters qualify.
    return !method.getDefinition().isPinned(app.options());
  }

  static boolean isEligible(AppView app, ProgramMethod method, int index) {
    // Index 0 of an instance initializer is the receiver, the argument getArgumentCount counts
    // first, so it never qualifies.
    return isEligible(app, method)
        && !(index == 0 && method.getDefinition().isInstanceInitializer());
  }
}
