/*
 * Collects program methods keyed by their reference, either in insertion order or in a concurrent
 * map.
 */
package com.android.tools.r8.internal;

import com.android.tools.r8.graph.MethodReference;
import com.android.tools.r8.graph.ProgramMethod;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class MethodSet {

  private final Map<MethodReference, ProgramMethod> methods;

  private MethodSet(Map<MethodReference, ProgramMethod> nMethods) {
    this.methods = nMethods;
  }

  static MethodSet create() {
    // LinkedHashMap keeps first-insertion order for iteration.
    return new MethodSet(new LinkedHashMap<>());
  }

  static MethodSet createConcurrent() {
    // For use from several threads. ConcurrentHashMap gives no fixed iteration order.
    return new MethodSet(new ConcurrentHashMap<>());
  }

  final void add(ProgramMethod method) {
    // Keyed by reference, so adding a ProgramMethod whose reference equals one already stored
    // replaces it without changing the size.
    this.methods.put(method.getReference(), method);
  }

  final boolean containsMethod(ProgramMethod method) {
    return this.methods.containsKey(method.getReference());
  }

  final int size() {
    return this.methods.size();
  }

  final Iterator<ProgramMethod> iterator() {
    return this.methods.values().iterator();
  }
}
