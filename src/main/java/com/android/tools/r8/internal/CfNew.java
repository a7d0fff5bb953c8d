package com.android.tools.r8.internal;

import com.android.tools.r8.graph.ClassType;

/**
 * Allocation instruction naming the class type to create.
 */
final class CfNew {

  final ClassType type;

  CfNew(ClassType nType) {
    this.type = nType;
  }
}
