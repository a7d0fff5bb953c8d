/*
 * Wraps a type descriptor, classifying it by its first char and deriving the internal name.
 * Equality is by descriptor text.
 */
package com.android.tools.r8.internal;

final class JvmType {

  private final String descriptor;

  JvmType(String nDescriptor) {
    this.descriptor = nDescriptor;
  }

  // 10 for an object type, 11 for a method type, 9 for an array, 0 to 8 for void and the primitives.
  final int getSort() {
    char first = this.descriptor.charAt(0);
    if (first == 'L') {
      return 10;
    }
    if (first == '(') {
      return 11;
    }
    // indexOf maps V to 0 through D to 8, and an unknown first char gives -1.
    return first == '[' ? 9 : "VZCBSIFJD".indexOf(first);
  }

  final String getDescriptor() {
    return this.descriptor;
  }

  final String getInternalName() {
    // Only object types lose their 'L' and ';', so "Ljava/lang/Object;" gives "java/lang/Object".
    // An array descriptor is returned whole.
    return getSort() == 10
        ? this.descriptor.substring(1, this.descriptor.length() - 1)
        : this.descriptor;
  }

  @Override
  public final boolean equals(Object other) {
    return other instanceof JvmType && this.descriptor.equals(((JvmType) other).descriptor);
  }

  @Override
  public final int hashCode() {
    return this.descriptor.hashCode();
  }
}
