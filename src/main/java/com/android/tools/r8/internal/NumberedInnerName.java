/*
 * Name part that extends its owner prefix with '$' and a numeric index, in both name and
 * descriptor form, and keeps the class it names.
 */
package com.android.tools.r8.internal;

import com.android.tools.r8.graph.ProgramClass;

public final class NumberedInnerName extends NamePart {

  private final NamePrefix owner;

  private final ProgramClass member;

  private final int index;

  NumberedInnerName(NamePrefix nOwner, ProgramClass nMember, int nIndex) {
    this.owner = nOwner;
    this.member = nMember;
    this.index = nIndex;
  }

  @Override
  final StringBuilder appendOwnerName(StringBuilder name) {
    return this.owner.appendOwnerName(name).append('$').append(this.index);
  }

  @Override
  final StringBuilder appendOwnerDescriptor(StringBuilder id) {
    return this.owner.appendOwnerDescriptor(id).append('$').append(this.index);
  }

  public final ProgramClass getMember() {
    return this.member;
  }

  /**
   * Built from the descriptor form: if the owner appends a/B and the index is 2, the result is
   * a/B$2.
   */
  public final String getBinaryName() {
    return appendOwnerDescriptor(new StringBuilder()).toString();
  }
}
