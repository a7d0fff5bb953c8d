/*
 * Wraps a type descriptor and compares by its text, so equal descriptors are interchangeable as
 * map keys.
 */
package com.android.tools.r8.graph;

public final class ClassType {

  private final String descriptor;

  public ClassType(String nDescriptor) {
    this.descriptor = nDescriptor;
  }

  public final String getDescriptor() {
    return this.descriptor;
  }

  public final String toSourceString() {
    // Strips the leading 'L' and trailing ';' and swaps slashes for dots, so "Ljava/lang/String;"
    // gives "java.lang.String". It expects an object descriptor: a one-char descriptor such as "I"
    // makes substring throw.
    return this.descriptor.substring(1, this.descriptor.length() - 1).replace('/', '.');
  }

  @Override
  public final boolean equals(Object other) {
    return other instanceof ClassType && this.descriptor.equals(((ClassType) other).descriptor);
  }

  @Override
  public final int hashCode() {
    return this.descriptor.hashCode();
  }
}
