/*
 * Answers whether a method is kept by looking it up in a set given at construction, using
 * MethodReference equality.
 */
package com.android.tools.r8.graph;

import java.util.Set;

public final class AppOptions {

  private final Set<MethodReference> keptMethods;

  public AppOptions(Set<MethodReference> nKeptMethods) {
    this.keptMethods = nKeptMethods;
  }

  public final boolean isKept(MethodReference method) {
    return this.keptMethods.contains(method);
  }
}
