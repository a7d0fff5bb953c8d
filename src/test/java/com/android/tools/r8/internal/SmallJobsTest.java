/*
 * Small unit checks of four helpers: a listener adapter, a null literal, a numbered inner-class
 * name and a pair builder.
 */
package com.android.tools.r8.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.android.tools.r8.graph.AccessFlags;
import com.android.tools.r8.graph.ClassType;
import com.android.tools.r8.graph.MethodDefinition;
import com.android.tools.r8.graph.MethodReference;
import com.android.tools.r8.graph.ProgramClass;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public final class SmallJobsTest {

  @Test
  public void listenerAdapterHandsTheEventOnAndRefusesNull() {
    List<ListenerEvent> heard = new ArrayList<>();
    // heard::add is the listener, so each event the adapter passes on lands in the list.
    ListenerAdapter adapter = new ListenerAdapter(new ListenerOwner(heard::add));
    ListenerEvent event = new ListenerEvent();
    // invoke returns the shared UnitValue instance rather than null.
    assertSame(UnitValue.INSTANCE, adapter.invoke(event));
    // A null event throws a NullPointerException whose message names the parameter it, and the
    // final list shows the null never reached the listener.
    NullPointerException e = assertThrows(NullPointerException.class, () -> adapter.invoke(null));
    assertTrue(e.getMessage().contains(" it "));
    assertEquals(List.of(event), heard);
  }

  @Test
  public void nullLiteralEvaluatesToNull() {
    // ValueProvider declares no methods, so an empty anonymous one is enough for evaluate, which
    // must give null.
    NullLiteral literal = new NullLiteral(new Value(ValueType.OBJECT, false));
    assertNull(literal.evaluate(new ValueProvider() {}));
    assertTrue(literal.isNull());
  }

  @Test
  public void numberedInnerNameFollowsItsOwner() {
    NumberedInnerName name =
        new NumberedInnerName(new NamePrefix("com/example/Outer"), new ProgramClass(), 2);
    // The number follows the owner's binary name after a $, so Outer and 2 give Outer$2;
    // appendOwnerName writes the same name with slashes turned into dots.
    assertEquals("com/example/Outer$2", name.getBinaryName());
    assertEquals("com.example.Outer$2", name.appendOwnerName(new StringBuilder()).toString());
  }

  @Test
  public void pairBuilderBuildsThePairItWasGiven() {
    ClassType type = new ClassType("Lcom/example/A;");
    MethodDefinition left =
        new MethodDefinition(new MethodReference(type, "l", "()V"), new AccessFlags(0));
    MethodDefinition right =
        new MethodDefinition(new MethodReference(type, "r", "()V"), new AccessFlags(0));
    ClassType other = new ClassType("Lcom/example/B;");
    // setFirst and setSecond return the builder for chaining, while setLeft and setRight are
    // called on their own.
    PairBuilder builder = new PairBuilder().setFirst(type).setSecond(other);
    builder.setLeft(left);
    builder.setRight(right);
    MemberPair pair = builder.build();
    // assertSame requires build to keep the very instances it was given, not copies.
    assertSame(left, pair.left);
    assertSame(right, pair.right);
    assertSame(type, pair.first);
    assertSame(other, pair.second);
  }
}
