package com.android.tools.r8.internal;

import com.android.tools.r8.graph.AppView;
import com.android.tools.r8.graph.MethodDefinition;
import com.android.tools.r8.graph.MethodReference;
import com.android.tools.r8.graph.ProgramClass;
import com.android.tools.r8.graph.ProgramMethod;
import com.android.tools.r8.shaking.LiveAppInfo;
import com.android.tools.r8.utils.ListUtils;
import com.android.tools.r8.utils.SupplierUtils;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;

public final class DevirtualizationCandidates {

  private final AppView app;

  private final ConcurrentHashMap targetsByKey = new ConcurrentHashMap<>();

  private final MethodSet excluded = MethodSet.createConcurrent();

  public DevirtualizationCandidates(AppView nApp) {
    this.app = nApp;
  }

  private HashSet collectTargets(
      ProgramMethod method, ArgumentInstruction invoke, Value target) {
    if (method.getDefinition().isInstanceInitializer()) {
      if (target.isThis()) {
        return null;
      }
    }
    if (method.getDefinition().isPinned(this.app.options())) {
      return null;
    }
    if (!ParameterEligibility.isEligible(this.app, method, invoke.getIndex())) {
      return null;
    }
    if (target.getType().isReferenceType()) {
      if (!target.hasPhiUsers() && !target.hasDebugUsers()) {
        HashSet set = new HashSet<>();
        for (Instruction user : target.uniqueUsers()) {
          if (!user.isInvokeMethod()) {
            return null;
          }
          InvokeMethod call = user.asInvokeMethod();
          ProgramMethod targetMethod =
              ((LiveAppInfo) this.app.appInfo()).resolveMethod(call.getInvokedMethod()).getResolvedProgramMethod();
          if (targetMethod == null) {
            return null;
          }
          boolean ok;
          if (((MethodDefinition) targetMethod.getDefinition()).accessFlags.isStatic()) {
            ok = ParameterEligibility.isEligible(this.app, targetMethod);
          } else if (this.excluded.containsMethod(targetMethod)) {
            assert ParameterEligibility.isEligible(this.app, targetMethod);
            ok = true;
          } else {
            ok = false;
          }
          if (!ok) {
            return null;
          }
          int arg =
              ListUtils.uniqueIndexMatching(call.arguments(), (Predicate<Value>) argument -> argument == target);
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
    if (targets.size() == 1) {
      ProgramMethod singleTarget =
          (ProgramMethod) targets.iterator().next();
      if (ParameterEligibility.isEligible(this.app, singleTarget)) {
        this.excluded.add(singleTarget);
      }
    }
  }

  public final void collectByHolder(Set set) {
    HashMap map = new HashMap<>();
    for (ProgramClass clazz : (Set<ProgramClass>) set) {
      clazz.forEachProgramMethod(
          (Consumer<ProgramMethod>) method -> {
            String signature =
                method.getReference().getName() + method.getReference().getDescriptor();
            ((MethodSet) map.computeIfAbsent(
                    signature, SupplierUtils.asFunction((Supplier<MethodSet>) MethodSet::create)))
                .add(method);
          },
          MethodPredicates.all());
    }
    map.forEach((BiConsumer<String, MethodSet>) this::recordSingleTarget);
  }

  public final void analyzeMethod(ProgramMethod method, MethodCode invokes) {
    boolean callerOk;
    if (((MethodDefinition) method.getDefinition()).accessFlags.isStatic()) {
      callerOk = ParameterEligibility.isEligible(this.app, method);
    } else if (this.excluded.containsMethod(method)) {
      assert ParameterEligibility.isEligible(this.app, method);
      callerOk = true;
    } else {
      callerOk = false;
    }
    if (!callerOk) {
      return;
    }
    Iterator it = invokes.argumentIterator();
    while (it.hasNext()) {
      ArgumentInstruction invoke = (ArgumentInstruction) it.next();
      Value target = invoke.outValue();
      HashSet targets = collectTargets(method, invoke, target);
      if (targets != null && !targets.isEmpty()) {
        MethodReference ref = method.getReference();
        MethodParameter key = new MethodParameter(invoke.getIndex(), ref);
        assert !this.targetsByKey.containsKey(key);
        this.targetsByKey.put(key, targets);
      }
    }
  }

  public final void resolveWorklist() {
    ParameterGraph worklist = ParameterGraph.create(this.app, this.targetsByKey);
    com.android.tools.r8.utils.WorkList stack = com.android.tools.r8.utils.WorkList.create();
    Iterator it = worklist.nodes().iterator();
    while (it.hasNext()) {
      ParameterNode root = (ParameterNode) it.next();
      if (root.isSource()) {
        stack.add(root);
      }
    }
    while (stack.hasNext()) {
      ParameterNode root = (ParameterNode) stack.removeLast();
      stack.addAll(root.getSuccessors());
      root.clearEdges();
      worklist.remove(root);
    }
    com.android.tools.r8.utils.WorkList merged =
        com.android.tools.r8.utils.WorkList.create(
            worklist.nodes());
    while (true) {
      if (!merged.hasNext()) {
        break;
      }
      while (merged.hasNext()) {
        ParameterNode node = (ParameterNode) merged.removeFirst();
        assert worklist.contains(node);
        node.propagate();
        if (node.getPending().isEmpty()) {
          node.commit();
          node.getSuccessors().forEach((Consumer<? super ParameterNode>) merged::add);
          node.clearEdges();
          worklist.remove(node);
        }
      }
      worklist.forEachNode((Consumer<ParameterNode>) node -> merged.add(node));
    }
  }

  public final void removeMethod(ProgramMethod method) {
    int slotsUsed = method.getDefinition().getArgumentCount();
    for (int i = 0; i < slotsUsed; i++) {
      this.targetsByKey.remove(new MethodParameter(i, method.getReference()));
    }
  }
}
