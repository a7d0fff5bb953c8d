package com.android.tools.r8.internal;

import com.android.tools.r8.graph.ClassType;
import com.android.tools.r8.graph.MemberDefinition;

/**
 * Immutable pairing of two member definitions with two class types. All four fields are
 * package-visible and set once.
 */
final class MemberPair {

  final MemberDefinition left;

  final MemberDefinition right;

  final ClassType first;

  final ClassType second;

  MemberPair(
      MemberDefinition nLeft, MemberDefinition nRight, ClassType nFirst, ClassType nSecond) {
    this.left = nLeft;
    this.right = nRight;
    this.first = nFirst;
    this.second = nSecond;
  }
}
