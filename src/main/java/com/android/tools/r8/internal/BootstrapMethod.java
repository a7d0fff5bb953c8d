/*
 * Immutable value describing a method handle: a tag, an owner, a name, a descriptor, and an
 * interface flag. equals and hashCode cover all five fields, so two handles built separately
 * compare equal and hash alike and can serve as map or set keys. All getters return the fields
 * unchanged.
 */
package com.android.tools.r8.internal;

import java.util.Objects;

final class BootstrapMethod {

  private final int tag;

  private final String owner;

  private final String name;

  private final String descriptor;

  private final boolean isInterface;

  BootstrapMethod(
      int nTag, String nOwner, String nName, String nDescriptor, boolean nIsInterface) {
    this.tag = nTag;
    this.owner = nOwner;
    this.name = nName;
    this.descriptor = nDescriptor;
    this.isInterface = nIsInterface;
  }

  final int getTag() {
    return this.tag;
  }

  final String getOwner() {
    return this.owner;
  }

  final String getName() {
    return this.name;
  }

  final String getDescriptor() {
    return this.descriptor;
  }

  final boolean isInterface() {
    return this.isInterface;
  }

  @Override
  public final boolean equals(Object other) {
    if (!(other instanceof BootstrapMethod)) {
      return false;
    }
    BootstrapMethod handle = (BootstrapMethod) other;
    // Compares the two primitive fields before the strings, and every field must match.
    return this.tag == handle.tag
        && this.isInterface == handle.isInterface
        && this.owner.equals(handle.owner)
        && this.name.equals(handle.name)
        && this.descriptor.equals(handle.descriptor);
  }

  @Override
  public final int hashCode() {
    return Objects.hash(this.tag, this.owner, this.name, this.descriptor, this.isInterface);
  }
}
