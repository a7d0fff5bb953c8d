/*
 * Holds two method references in final fields set by the constructor.
 */
package com.android.tools.r8.internal;

import com.android.tools.r8.graph.MethodReference;

final class ReferencePair {

  final MethodReference first;

  final MethodReference second;

  ReferencePair(MethodReference nFirst, MethodReference nSecond) {
    this.first = nFirst;
    this.second = nSecond;
  }
}
