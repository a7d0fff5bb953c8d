/*
 * Builder that collects a left and right definition plus two class types and then creates a
 * MemberPair.
 */
package com.android.tools.r8.internal;

import com.android.tools.r8.graph.ClassType;
import com.android.tools.r8.graph.Definition;
import com.android.tools.r8.graph.MemberDefinition;

public final class PairBuilder extends MemberPairBuilder {

  private ClassType first;

  private ClassType second;

  PairBuilder() {
  }

  public final PairBuilder setFirst(ClassType nFirst) {
    this.first = nFirst;
    return this;
  }

  public final PairBuilder setSecond(ClassType nSecond) {
    this.second = nSecond;
    return this;
  }

  /**
   * left and right are cast to MemberDefinition only here, so a definition of another kind fails
   * at build, not in the setters.
   */
  public final MemberPair build() {
    return new MemberPair(
        (MemberDefinition) left,
        (MemberDefinition) right,
        this.first,
        this.second);
  }

  public final MemberPairBuilder setRight(Definition nRight) {
    this.right = nRight;
    return this;
  }

  public final MemberPairBuilder setLeft(Definition nLeft) {
    this.left = nLeft;
    return this;
  }
}
