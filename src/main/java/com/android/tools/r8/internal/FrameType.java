package com.android.tools.r8.internal;

import com.android.tools.r8.graph.ClassType;

/**
 * Frame slot type for an initialized value of a class. The constructor is private, so instances
 * come only from initialized.
 */
final class FrameType {

  final ClassType type;

  private FrameType(ClassType nType) {
    this.type = nType;
  }

  static FrameType initialized(ClassType type) {
    return new FrameType(type);
  }
}
