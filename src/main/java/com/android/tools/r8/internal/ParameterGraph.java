/*
 * Builds a dependency graph over method parameters from a map of each parameter to the parameters
 * it waits on. create makes one node per distinct parameter, key or dependency, resolving its
 * method to a definition through the app info, and links each key to its dependencies with
 * addPending. Node order follows first appearance in the map. Callers remove nodes as they settle
 * them through remove.
 */
package com.android.tools.r8.internal;

import com.android.tools.r8.graph.AppView;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;

final class ParameterGraph {

  private final Set<ParameterNode> nodes;

  private ParameterGraph(Set<ParameterNode> nNodes) {
    this.nodes = nNodes;
  }

  static ParameterGraph create(AppView app, Map<MethodParameter, Set<MethodParameter>> targets) {
    Map<MethodParameter, ParameterNode> nodes = new LinkedHashMap<>();
    // A node gets an entry only when its parameter is itself a key in targets. A parameter that
    // appears only as a dependency has no entry and so starts as a source.
    Function<MethodParameter, ParameterNode> newNode =
        parameter ->
            new ParameterNode(
                parameter,
                app.appInfo().resolveMethod(parameter.method).getResolvedProgramMethod()
                    .getDefinition(),
                targets.containsKey(parameter));
    targets.forEach(
        (key, dependencies) -> {
          // computeIfAbsent reuses an existing node, so a parameter that is both a key and a
          // dependency gets one node. Example: {a: [b], b: [a]} gives two nodes, each pending on
          // the other.
          ParameterNode node = nodes.computeIfAbsent(key, newNode);
          for (MethodParameter dependency : dependencies) {
            node.addPending(nodes.computeIfAbsent(dependency, newNode));
          }
        });
    // Copied into a LinkedHashSet so nodes can be removed individually while the first-appearance
    // order is kept.
    return new ParameterGraph(new LinkedHashSet<>(nodes.values()));
  }

  final Collection<ParameterNode> nodes() {
    return this.nodes;
  }

  final boolean contains(ParameterNode node) {
    return this.nodes.contains(node);
  }

  final void remove(ParameterNode node) {
    this.nodes.remove(node);
  }

  // Called once no node left can be committed: each waits only on other nodes left, in cycles, so
  // all are unused. Detached, they are committed by the caller's loop.
  final void forEachNode(Consumer<ParameterNode> consumer) {
    for (ParameterNode node : this.nodes) {
      // Edges are cleared before the consumer sees the node, so its pending set is empty when the
      // consumer runs.
      node.clearEdges();
      consumer.accept(node);
    }
  }
}
