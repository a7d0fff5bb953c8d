/*
 * Records a value's type and whether it is the receiver, along with three separate sets of its
 * users: ordinary instructions, phi values and debug instructions. Users are only ever added here,
 * never removed.
 */
package com.android.tools.r8.internal;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

final class Value {

  private final ValueType type;

  private final boolean isThis;

  /**
   * A LinkedHashSet drops duplicate adds and keeps first-add order, so uniqueUsers yields each
   * user once, in the order it was added.
   */
  private final Set<Instruction> users = new LinkedHashSet<>();

  private final Set<Value> phiUsers = new HashSet<>();

  private final Set<Instruction> debugUsers = new HashSet<>();

  Value(ValueType nType, boolean nIsThis) {
    this.type = nType;
    this.isThis = nIsThis;
  }

  final boolean isThis() {
    return this.isThis;
  }

  final ValueType getType() {
    return this.type;
  }

  /**
   * Returns the live set rather than a copy, so callers see later additions and can change it.
   */
  final Set<Instruction> uniqueUsers() {
    return this.users;
  }

  final boolean hasPhiUsers() {
    return !this.phiUsers.isEmpty();
  }

  final boolean hasDebugUsers() {
    return !this.debugUsers.isEmpty();
  }

  final void addUser(Instruction user) {
    this.users.add(user);
  }

  final void addPhiUser(Value phi) {
    this.phiUsers.add(phi);
  }

  final void addDebugUser(Instruction user) {
    this.debugUsers.add(user);
  }
}
