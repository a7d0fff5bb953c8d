/*
 * Checks the class-file body that EnumValueOfBuilder generates for a name lookup: a null name
 * throws NullPointerException, and the name is compared with String.equals against each constant.
 * A match returns that constant's number as an int, and no match throws IllegalArgumentException
 * with the name appended. The test scans the instructions by class, collecting constant strings,
 * invoked methods and returned numbers in order.
 */
package com.android.tools.r8.internal;

import static org.junit.Assert.assertEquals;

import com.android.tools.r8.graph.AppOptions;
import com.android.tools.r8.graph.AppView;
import com.android.tools.r8.graph.ClassFileCode;
import com.android.tools.r8.graph.ClassType;
import com.android.tools.r8.graph.ItemFactory;
import com.android.tools.r8.graph.MethodReference;
import com.android.tools.r8.shaking.LiveAppInfo;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import org.junit.Test;

public final class EnumValueOfBuilderTest {

  @Test
  public void comparesTheNameWithEachConstantInOrder() {
    ItemFactory factory = ItemFactoryProvider.get();
    EnumNameMap constants = new EnumNameMap();
    // GREEN is put before RED, yet the expected strings list RED (key 1) first, so constants come
    // out in key order rather than insertion order.
    constants.put(2, factory.createString("GREEN"));
    constants.put(1, factory.createString("RED"));
    ClassType util = new ClassType("Lcom/example/Util;");
    // No program classes are needed; the app is only handed to the builder.
    AppView app = new AppView(new LiveAppInfo(List.of()), new AppOptions(Set.of()));
    ClassFileCode code =
        new EnumValueOfBuilder(app, util, new ClassType("Lcom/example/Outer$Color;"), constants)
            .buildValueOf();
    // The code belongs to the utility class passed in, not to the enum type.
    assertEquals(util, code.getHolder());
    List<Object> instructions = code.getInstructions();
    // The exact count of 32 pins the whole shape, so any added or dropped instruction fails here.
    assertEquals(32, instructions.size());
    List<String> strings = new ArrayList<>();
    List<String> invokes = new ArrayList<>();
    List<Long> returned = new ArrayList<>();
    for (int i = 0; i < instructions.size(); i++) {
      Object instruction = instructions.get(i);
      if (instruction instanceof CfConstString) {
        strings.add(((CfConstString) instruction).string.value);
      } else if (instruction instanceof CfInvoke) {
        MethodReference method = ((CfInvoke) instruction).method;
        invokes.add(method.getHolder().toSourceString() + "." + method.getName());
      } else if (instruction instanceof CfReturn) {
        assertEquals(ValueType.INT, ((CfReturn) instruction).type);
        // Each return must directly follow the number it returns, so the value is read from the
        // instruction just before it.
        returned.add(((CfConstNumber) instructions.get(i - 1)).value);
      }
    }
    // The enum's binary name Outer$Color appears with a dot in place of the $ in the message
    // prefix.
    assertEquals(
        List.of("Name is null", "RED", "GREEN", "No enum constant com.example.Outer.Color."),
        strings);
    // concat joins the message prefix and the name before the exception is constructed.
    assertEquals(
        List.of(
            "java.lang.NullPointerException.<init>",
            "java.lang.String.equals",
            "java.lang.String.equals",
            "java.lang.String.concat",
            "java.lang.IllegalArgumentException.<init>"),
        invokes);
    // RED returns 1 and GREEN returns 2, the keys they were put under.
    assertEquals(List.of(1L, 2L), returned);
  }
}
