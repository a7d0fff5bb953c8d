/*
 * Names one parameter by its index in a method, and is used as a value key in ParameterGraph.
 */
package com.android.tools.r8.internal;

import com.android.tools.r8.graph.MethodReference;

final class MethodParameter {

  final int index;

  final MethodReference method;

  MethodParameter(int nIndex, MethodReference nMethod) {
    this.index = nIndex;
    this.method = nMethod;
  }

  @Override
  public final boolean equals(Object other) {
    if (!(other instanceof MethodParameter)) {
      return false;
    }
    MethodParameter parameter = (MethodParameter) other;
    // Both the index and the method must match, so the same index in two methods gives distinct
    // parameters.
    return this.index == parameter.index && this.method.equals(parameter.method);
  }

  @Override
  public final int hashCode() {
    // Combines the method's hash with the index, so parameters 0 and 1 of one method hash one
    // apart.
    return 31 * this.method.hashCode() + this.index;
  }
}
