/*
 * Tests an analysis that marks a parameter unused when its only use is being passed on to a
 * program method's parameter that is itself unused. Each test builds classes of static or virtual
 * methods and wires Values to invokes and argument instructions by hand. It registers the classes
 * through collectByHolder, feeds method bodies to analyzeMethod, calls resolveWorklist, then reads
 * the unused flags off the definitions. Cases cover chains, cycles, real and debug uses, kept and
 * removed methods, overridden virtual methods, and one value passed twice to a single call.
 */
package com.android.tools.r8.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.tools.r8.graph.AccessFlags;
import com.android.tools.r8.graph.AppOptions;
import com.android.tools.r8.graph.AppView;
import com.android.tools.r8.graph.ClassType;
import com.android.tools.r8.graph.MethodDefinition;
import com.android.tools.r8.graph.MethodReference;
import com.android.tools.r8.graph.ProgramClass;
import com.android.tools.r8.graph.ProgramMethod;
import com.android.tools.r8.shaking.LiveAppInfo;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import org.junit.Test;

public final class DevirtualizationCandidatesTest {

  /**
   * Each constant spoils the u, v, w chain that chain builds at a different point.
   */
  private enum Fault { REAL_USE, PINNED, DEBUG_USER, REMOVED }

  /**
   * Every method made through method gets this holder whatever class it joins, so methods differ
   * only by name and descriptor.
   */
  private static final ClassType HOLDER = new ClassType("Lcom/example/A;");

  private static ProgramMethod method(ProgramClass clazz, String name, String descriptor, int flags) {
    MethodReference reference = new MethodReference(HOLDER, name, descriptor);
    return clazz.addMethod(new MethodDefinition(reference, new AccessFlags(flags)));
  }

  private static ProgramMethod staticMethod(ProgramClass clazz, String name) {
    // Gives one Object parameter at index 0, with flags 0x0008, which the tests use for their
    // static methods.
    return method(clazz, name, "(Ljava/lang/Object;)V", 0x0008);
  }

  private static Value object() {
    return new Value(ValueType.OBJECT, false);
  }

  /**
   * The invoke object is dropped; only its sole argument value is returned, for use as a caller's
   * parameter.
   */
  private static Value passedTo(ProgramMethod callee) {
    Value value = object();
    new InvokeMethod(callee.getReference(), List.of(value));
    return value;
  }

  /**
   * Argument i of the built code is the i-th value given, so for a virtual method slot 0 must be
   * the receiver.
   */
  private static MethodCode code(Value... arguments) {
    List<ArgumentInstruction> instructions = new ArrayList<>();
    for (int i = 0; i < arguments.length; i++) {
      instructions.add(new ArgumentInstruction(i, arguments[i]));
    }
    return new MethodCode(instructions);
  }

  private static DevirtualizationCandidates analysis(
      Set<MethodReference> kept, ProgramClass... classes) {
    // Each class given is both indexed by LiveAppInfo and registered through collectByHolder, and
    // kept references go to AppOptions.
    AppView app = new AppView(new LiveAppInfo(List.of(classes)), new AppOptions(kept));
    DevirtualizationCandidates analysis = new DevirtualizationCandidates(app);
    analysis.collectByHolder(Set.of(classes));
    return analysis;
  }

  private static boolean unused(ProgramMethod method, int index) {
    // Reads either the flag the analysis set or the one a test set up front with
    // markArgumentUnused.
    return method.getDefinition().isArgumentUnused(index);
  }

  /**
   * The timeout guards the p and q cycle, where each method waits on the other, so resolving it
   * has to finish.
   */
  @Test(timeout = 10000)
  public void findsParametersOnlyPassedOnInAChainOrACycle() {
    ProgramClass clazz = new ProgramClass();
    ProgramMethod a = staticMethod(clazz, "a");
    ProgramMethod b = staticMethod(clazz, "b");
    ProgramMethod c = staticMethod(clazz, "c");
    ProgramMethod p = staticMethod(clazz, "p");
    ProgramMethod q = staticMethod(clazz, "q");
    // Only c starts out unused: a, b, c form a chain and p, q a cycle. Bodies are given out of
    // order, so the expected result does not rely on callees being analysed first.
    c.getDefinition().markArgumentUnused(0);
    DevirtualizationCandidates analysis = analysis(Set.of(), clazz);
    analysis.analyzeMethod(q, code(passedTo(p)));
    analysis.analyzeMethod(a, code(passedTo(b)));
    analysis.analyzeMethod(p, code(passedTo(q)));
    analysis.analyzeMethod(b, code(passedTo(c)));
    // c's body leaves its value with no users, which matches the flag set above.
    analysis.analyzeMethod(c, code(object()));
    analysis.resolveWorklist();
    // Unusedness spreads from c back through b to a, and the cycle, which has no real use
    // anywhere, is marked as a whole.
    assertTrue(unused(a, 0) && unused(b, 0) && unused(p, 0) && unused(q, 0));
  }

  // u(x) calls v(x) and v(y) calls w(y), whose argument is recorded unused; the fault breaks that.
  private static String chain(Fault fault) {
    ProgramClass clazz = new ProgramClass();
    ProgramMethod u = staticMethod(clazz, "u");
    ProgramMethod v = staticMethod(clazz, "v");
    ProgramMethod w = staticMethod(clazz, "w");
    w.getDefinition().markArgumentUnused(0);
    // With PINNED, the middle method v is the kept one.
    DevirtualizationCandidates analysis =
        analysis(fault == Fault.PINNED ? Set.of(v.getReference()) : Set.of(), clazz);
    // x is u's parameter, passed to v; y is v's parameter, passed to w.
    Value x = passedTo(v);
    Value y = passedTo(w);
    if (fault == Fault.DEBUG_USER) {
      // A debug user on x touches only u: the expected result keeps u used while v is still
      // marked.
      x.addDebugUser(new Instruction(null, List.of()));
    } else if (fault == Fault.REAL_USE) {
      // An instruction reading y is a real use inside v, so neither v nor u may be marked.
      new Instruction(null, List.of(y));
    }
    analysis.analyzeMethod(u, code(x));
    analysis.analyzeMethod(v, code(y));
    if (fault == Fault.REMOVED) {
      // Removing v after its body has been seen must also stop propagation through it.
      analysis.removeMethod(v);
    }
    analysis.resolveWorklist();
    return unused(u, 0) + " " + unused(v, 0);
  }

  @Test
  public void aUseDownTheChainKeepsParametersUsed() {
    // Every fault keeps u used; only a debug user on u's own value still lets v be marked.
    assertEquals("false false", chain(Fault.REAL_USE));
    assertEquals("false false", chain(Fault.PINNED));
    assertEquals("false true", chain(Fault.DEBUG_USER));
    assertEquals("false false", chain(Fault.REMOVED));
  }

  @Test
  public void aVirtualMethodIsAnalysedOnlyWhenNoOtherSharesItsSignature() {
    ProgramClass statics = new ProgramClass();
    ProgramMethod w = staticMethod(statics, "w");
    w.getDefinition().markArgumentUnused(0);
    ProgramClass single = new ProgramClass();
    // m is virtual with flags 0 and no other method has its name and descriptor; the static o in
    // the same class shares only the descriptor.
    ProgramMethod m = method(single, "m", "(Ljava/lang/Object;)V", 0);
    staticMethod(single, "o");
    ProgramClass overridden = new ProgramClass();
    ProgramMethod n = method(overridden, "n", "(Ljava/lang/Object;)V", 0);
    ProgramClass overriding = new ProgramClass();
    // B.n has the same name and descriptor as n, so n has a twin with its signature.
    overriding.addMethod(
        new MethodDefinition(
            new MethodReference(new ClassType("Lcom/example/B;"), "n", "(Ljava/lang/Object;)V"),
            new AccessFlags(0)));
    DevirtualizationCandidates analysis =
        analysis(Set.of(), statics, single, overridden, overriding);
    // For a virtual method slot 0 is the receiver (isThis true), so the tested parameter is at
    // index 1 and is passed only to w.
    analysis.analyzeMethod(m, code(new Value(ValueType.OBJECT, true), passedTo(w)));
    analysis.analyzeMethod(n, code(new Value(ValueType.OBJECT, true), passedTo(w)));
    analysis.resolveWorklist();
    // m's parameter is marked but n's is not, even though their bodies are the same.
    assertTrue(unused(m, 1));
    assertFalse(unused(n, 1));
  }

  @Test
  public void aValuePassedTwiceToOneInvokeIsNotFollowed() {
    ProgramClass clazz = new ProgramClass();
    ProgramMethod a = staticMethod(clazz, "a");
    ProgramMethod b = method(clazz, "b", "(Ljava/lang/Object;Ljava/lang/Object;)V", 0x0008);
    ProgramMethod w = staticMethod(clazz, "w");
    w.getDefinition().markArgumentUnused(0);
    DevirtualizationCandidates analysis = analysis(Set.of(), clazz);
    Value x = object();
    // x goes to b twice in one invoke, filling both its first and its second parameter.
    new InvokeMethod(b.getReference(), List.of(x, x));
    Value z = object();
    // z gets a real use, so b's second parameter stays used.
    new Instruction(null, List.of(z));
    analysis.analyzeMethod(a, code(x));
    analysis.analyzeMethod(b, code(passedTo(w), z));
    analysis.resolveWorklist();
    // b's first parameter, passed only to w, is marked, yet x is not followed through the invoke
    // that takes it twice, so a stays used.
    assertTrue(unused(b, 0));
    assertFalse(unused(a, 0));
  }
}
