/*
 * One parameter in ParameterGraph, with edges kept on both ends: pending holds the nodes it waits
 * on and successors the nodes waiting on it. addPending, propagate and clearEdges always update
 * both sides together. commit marks the parameter unused on its method definition, and that bit,
 * not a field here, is the node's committed state.
 */
package com.android.tools.r8.internal;

import com.android.tools.r8.graph.MethodDefinition;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

final class ParameterNode {

  private final MethodParameter parameter;

  private final MethodDefinition definition;

  private final boolean hasEntry;

  private final Set<ParameterNode> pending = new LinkedHashSet<>();

  private final Set<ParameterNode> successors = new LinkedHashSet<>();

  ParameterNode(MethodParameter nParameter, MethodDefinition nDefinition, boolean nHasEntry) {
    this.parameter = nParameter;
    this.definition = nDefinition;
    this.hasEntry = nHasEntry;
  }

  final boolean isSource() {
    // A node with no targets entry is a source until committed. Once the definition marks the
    // argument unused, it no longer is.
    return !this.hasEntry && !isCommitted();
  }

  final Set<ParameterNode> getSuccessors() {
    return this.successors;
  }

  final Set<ParameterNode> getPending() {
    return this.pending;
  }

  final void addPending(ParameterNode node) {
    this.pending.add(node);
    // Linking both directions lets propagate and clearEdges reach the other end of each edge.
    node.successors.add(this);
  }

  final void propagate() {
    // Iterates a copy because entries are removed from pending during the loop. Only committed
    // nodes are dropped; uncommitted dependencies stay pending.
    for (ParameterNode node : new ArrayList<>(this.pending)) {
      if (node.isCommitted()) {
        this.pending.remove(node);
        node.successors.remove(this);
      }
    }
  }

  final void commit() {
    // Sets only the definition's bit, leaving edges in place until propagate or clearEdges removes
    // them.
    this.definition.markArgumentUnused(this.parameter.index);
  }

  final void clearEdges() {
    // Unlinks this node from the far side of every edge before clearing its own sets, so no
    // neighbour keeps a link to it.
    for (ParameterNode node : this.pending) {
      node.successors.remove(this);
    }
    for (ParameterNode node : this.successors) {
      node.pending.remove(this);
    }
    this.pending.clear();
    this.successors.clear();
  }

  private boolean isCommitted() {
    // The state lives in the definition's bit set, so it reflects marks made through any path, not
    // only this node's commit.
    return this.definition.isArgumentUnused(this.parameter.index);
  }
}
