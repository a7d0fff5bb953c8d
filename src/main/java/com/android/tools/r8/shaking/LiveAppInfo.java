/*
 * Indexes the program methods of the given classes by reference, then answers resolution by an
 * exact lookup in that map.
 */
package com.android.tools.r8.shaking;

import com.android.tools.r8.graph.MethodReference;
import com.android.tools.r8.graph.ProgramClass;
import com.android.tools.r8.graph.ProgramMethod;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class LiveAppInfo {

  private final Map<MethodReference, ProgramMethod> methods = new HashMap<>();

  public LiveAppInfo(Collection<ProgramClass> nClasses) {
    for (ProgramClass clazz : nClasses) {
      // The second argument accepts every definition, and HashMap.put lets a later method with an
      // equal reference replace an earlier one.
      clazz.forEachProgramMethod(
          method -> this.methods.put(method.getReference(), method), definition -> true);
    }
  }

  public final ResolutionResult resolveMethod(MethodReference method) {
    // An unknown reference still yields a result object, wrapping null, so callers must check
    // getResolvedProgramMethod.
    return new ResolutionResult(this.methods.get(method));
  }
}
