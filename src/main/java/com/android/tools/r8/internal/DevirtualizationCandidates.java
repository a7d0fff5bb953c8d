/*
 * Finds method parameters whose reference value is only passed straight into calls, and links each
 * one to the callee parameters it reaches. collectByHolder marks methods whose name and descriptor
 * occur once across the given classes, and analyzeMethod then records, for eligible static or
 * marked methods, where each argument flows. resolveWorklist builds a ParameterGraph from these
 * records, drops every node reachable from a source node, and propagates and commits the rest
 * until the graph is empty. analyzeMethod consults the marked set, so collectByHolder has to run
 * before it.
 */
package com.android.tools.r8.internal;

import com.android.tools.r8.graph.AppView;
import com.android.tools.r8.graph.MethodReference;
import com.android.tools.r8.graph.ProgramClass;
import com.android.tools.r8.graph.ProgramMethod;
import com.android.tools.r8.utils.ListUtils;
import com.android.tools.r8.utils.SupplierUtils;
import com.android.tools.r8.utils.WorkList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class DevirtualizationCandidates {

  private final AppView app;

  /**
   * Maps a caller parameter, as index and method, to the callee parameters its value is passed to.
   */
  private final ConcurrentHashMap<MethodParameter, Set<MethodParameter>> targetsByKey =
      new ConcurrentHashMap<>();

  /**
   * Methods with a unique signature that were eligible in collectByHolder; instance methods count
   * as callers or callees only when listed here.
   */
  private final MethodSet optimizableMethods = MethodSet.createConcurrent();

  public DevirtualizationCandidates(AppView nApp) {
    this.app = nApp;
  }

  /**
   * Returns null to reject the parameter, and an empty set when the value has no users. Each user
   * must be an invoke resolving to a program method that is an eligible static method or is in
   * optimizableMethods, and uniqueIndexMatching must place the value at a non-negative argument
   * index of an eligible parameter; any other user, or any phi or debug use, rejects the whole
   * parameter.
   */
  private HashSet<MethodParameter> collectTargets(
      ProgramMethod method, ArgumentInstruction argument, Value target) {
    // A constructor's receiver is never a candidate.
    if (method.getDefinition().isInstanceInitializer()) {
      if (target.isThis()) {
        return null;
      }
    }
    if (method.getDefinition().isPinned(this.app.options())) {
      return null;
    }
    if (!ParameterEligibility.isEligible(this.app, method, argument.getIndex())) {
      return null;
    }
    if (target.getType().isReferenceType()) {
      if (!target.hasPhiUsers() && !target.hasDebugUsers()) {
        HashSet<MethodParameter> set = new HashSet<>();
        for (Instruction user : target.uniqueUsers()) {
          if (!user.isInvokeMethod()) {
            return null;
          }
          InvokeMethod call = user.asInvokeMethod();
          ProgramMethod targetMethod =
              this.app.appInfo().resolveMethod(call.getInvokedMethod()).getResolvedProgramMethod();
          if (targetMethod == null) {
            return null;
          }
          boolean ok;
          if (targetMethod.getDefinition().accessFlags.isStatic()) {
            ok = ParameterEligibility.isEligible(this.app, targetMethod);
          } else if (this.optimizableMethods.containsMethod(targetMethod)) {
            assert ParameterEligibility.isEligible(this.app, targetMethod);
            ok = true;
          } else {
            ok = false;
          }
          if (!ok) {
            return null;
          }
          int arg =
              ListUtils.uniqueIndexMatching(call.arguments(), value -> value == target);
          if (arg < 0) {
            return null;
          }
          if (!ParameterEligibility.isEligible(this.app, targetMethod, arg)) {
            return null;
          }
          set.add(new MethodParameter(arg, targetMethod.getReference()));
        }
        return set;
      }
    }
    return null;
  }

  private void recordSingleTarget(String signature, MethodSet targets) {
    // A name and descriptor shared by several methods is skipped, so only unique signatures are
    // marked.
    if (targets.size() == 1) {
      ProgramMethod singleTarget =
          targets.iterator().next();
      if (ParameterEligibility.isEligible(this.app, singleTarget)) {
        this.optimizableMethods.add(singleTarget);
      }
    }
  }

  public final void collectByHolder(Set<ProgramClass> set) {
    HashMap<String, MethodSet> map = new HashMap<>();
    for (ProgramClass clazz : set) {
      clazz.forEachProgramMethod(
          method -> {
            String signature =
                method.getReference().getName() + method.getReference().getDescriptor();
            map.computeIfAbsent(signature, SupplierUtils.asFunction(MethodSet::create))
                .add(method);
          },
          MethodPredicates.all());
    }
    map.forEach(this::recordSingleTarget);
  }

  public final void analyzeMethod(ProgramMethod method, MethodCode code) {
    boolean callerOk;
    if (method.getDefinition().accessFlags.isStatic()) {
      callerOk = ParameterEligibility.isEligible(this.app, method);
    } else if (this.optimizableMethods.containsMethod(method)) {
      assert ParameterEligibility.isEligible(this.app, method);
      callerOk = true;
    } else {
      callerOk = false;
    }
    if (!callerOk) {
      return;
    }
    Iterator<ArgumentInstruction> it = code.argumentIterator();
    while (it.hasNext()) {
      ArgumentInstruction argument = it.next();
      Value target = argument.outValue();
      HashSet<MethodParameter> targets = collectTargets(method, argument, target);
      // Rejected and user-less parameters both leave no record; a method analyzed twice would trip
      // the assertion below.
      if (targets != null && !targets.isEmpty()) {
        MethodReference ref = method.getReference();
        MethodParameter key = new MethodParameter(argument.getIndex(), ref);
        assert !this.targetsByKey.containsKey(key);
        this.targetsByKey.put(key, targets);
      }
    }
  }

  public final void resolveWorklist() {
    ParameterGraph graph = ParameterGraph.create(this.app, this.targetsByKey);
    WorkList<ParameterNode> stack = WorkList.create();
    Iterator<ParameterNode> it = graph.nodes().iterator();
    while (it.hasNext()) {
      ParameterNode root = it.next();
      if (root.isSource()) {
        stack.add(root);
      }
    }
    while (stack.hasNext()) {
      // Sources and everything reachable from them are removed with their edges before any
      // propagation.
      ParameterNode node = stack.removeLast();
      stack.addAll(node.getSuccessors());
      node.clearEdges();
      graph.remove(node);
    }
    WorkList<ParameterNode> worklist = WorkList.create(graph.nodes());
    while (true) {
      if (!worklist.hasNext()) {
        break;
      }
      while (worklist.hasNext()) {
        ParameterNode node = worklist.removeFirst();
        assert graph.contains(node);
        node.propagate();
        // A node is committed and removed only once nothing is pending; its successors are queued
        // to propagate again.
        if (node.getPending().isEmpty()) {
          node.commit();
          node.getSuccessors().forEach(worklist::add);
          node.clearEdges();
          graph.remove(node);
        }
      }
      // Each pass ends by requeuing all remaining nodes, so the loop stops only when a pass starts
      // with nothing queued, that is, with an empty graph.
      graph.forEachNode(worklist::add);
    }
  }

  public final void removeMethod(ProgramMethod method) {
    // Drops the records keyed by each parameter index from 0 to the argument count minus one;
    // records naming the method as a callee stay.
    int slotsUsed = method.getDefinition().getArgumentCount();
    for (int i = 0; i < slotsUsed; i++) {
      this.targetsByKey.remove(new MethodParameter(i, method.getReference()));
    }
  }
}
