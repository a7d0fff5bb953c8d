/*
 * Sorts a type descriptor into one of two value kinds by its first character.
 */
package com.android.tools.r8.internal;

import com.android.tools.r8.graph.ClassType;

enum ValueType {
  INT,
  OBJECT;

  static ValueType fromType(ClassType type) {
    char first = type.getDescriptor().charAt(0);
    if (first == 'L' || first == '[') {
      return OBJECT;
    }
    if ("ZBCSI".indexOf(first) >= 0) {
      return INT;
    }
    throw new IllegalArgumentException("No value type for " + type.getDescriptor());
  }

  final boolean isReferenceType() {
    return this == OBJECT;
  }
}
