/*
 * Identifies a method by holder type, name and descriptor, as a plain value.
 */
package com.android.tools.r8.graph;

import java.util.Objects;

public final class MethodReference {

  private final ClassType holder;

  private final String name;

  private final String descriptor;

  public MethodReference(ClassType nHolder, String nName, String nDescriptor) {
    this.holder = nHolder;
    this.name = nName;
    this.descriptor = nDescriptor;
  }

  public final ClassType getHolder() {
    return this.holder;
  }

  public final String getName() {
    return this.name;
  }

  public final String getDescriptor() {
    return this.descriptor;
  }

  @Override
  public final boolean equals(Object other) {
    if (!(other instanceof MethodReference)) {
      return false;
    }
    MethodReference method = (MethodReference) other;
    // Value equality over all three fields, matching hashCode, so references built separately work
    // as the same key in MethodSet, AppOptions and MethodParameter.
    return this.holder.equals(method.holder)
        && this.name.equals(method.name)
        && this.descriptor.equals(method.descriptor);
  }

  @Override
  public final int hashCode() {
    return Objects.hash(this.holder, this.name, this.descriptor);
  }
}
