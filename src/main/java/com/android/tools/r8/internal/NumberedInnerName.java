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
    StringBuilder b = this.owner.appendOwnerName(name).append('$');
    return b.append(this.index);
  }

  @Override
  final StringBuilder appendOwnerDescriptor(StringBuilder id) {
    StringBuilder b = this.owner.appendOwnerDescriptor(id).append('$');
    return b.append(this.index);
  }

  public final ProgramClass getMember() {
    return this.member;
  }

  public final String getBinaryName() {
    StringBuilder sb = new StringBuilder();
    return appendOwnerDescriptor(sb).toString();
  }
}
