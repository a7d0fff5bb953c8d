/*
 * Snapshot of local variable frame types. It is built through Builder or copied with clone, and
 * the private constructor rules out any other route.
 */
package com.android.tools.r8.internal;

import java.util.ArrayList;
import java.util.List;

final class CfFrame {

  final List<FrameType> locals;

  private CfFrame(List<FrameType> nLocals) {
    this.locals = nLocals;
  }

  static Builder builder() {
    return new Builder();
  }

  @Override
  public final CfFrame clone() {
    // Copies the list, so changes to one frame's locals leave the other's alone. The FrameType
    // objects themselves are shared.
    return new CfFrame(new ArrayList<>(this.locals));
  }

  static final class Builder {

    private final List<FrameType> locals = new ArrayList<>();

    final Builder appendLocal(FrameType local) {
      this.locals.add(local);
      return this;
    }

    final CfFrame build() {
      // Copies the list, so later appendLocal calls don't change frames already built.
      return new CfFrame(new ArrayList<>(this.locals));
    }
  }
}
