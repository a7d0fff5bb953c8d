/*
 * Wraps the method a lookup found; LiveAppInfo passes null through here when the lookup fails.
 */
package com.android.tools.r8.shaking;

import com.android.tools.r8.graph.ProgramMethod;

public final class ResolutionResult {

  private final ProgramMethod resolvedMethod;

  ResolutionResult(ProgramMethod nResolvedMethod) {
    this.resolvedMethod = nResolvedMethod;
  }

  public final ProgramMethod getResolvedProgramMethod() {
    return this.resolvedMethod;
  }
}
