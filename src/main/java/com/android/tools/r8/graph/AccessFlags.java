/*
 * Holds raw access bits and tests the static bit, 0x0008.
 */
package com.android.tools.r8.graph;

public final class AccessFlags {

  private final int flags;

  public AccessFlags(int nFlags) {
    this.flags = nFlags;
  }

  public final boolean isStatic() {
    return (this.flags & 0x0008) != 0;
  }
}
