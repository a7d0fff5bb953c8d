/*
 * Emits class-file instructions for a method that maps a String name in local 0 to the int key of
 * the matching entry in constants. A null name throws NullPointerException with the message "Name
 * is null". Otherwise the name is compared with equals against each constant's value in the map's
 * iteration order, and the first match returns its key. With no match, IllegalArgumentException is
 * thrown with "No enum constant ", the enum's source name with '$' replaced by '.', a dot and the
 * name.
 */
package com.android.tools.r8.internal;

import com.android.tools.r8.graph.AppView;
import com.android.tools.r8.graph.ClassFileCode;
import com.android.tools.r8.graph.ClassType;
import com.android.tools.r8.graph.ItemFactory;
import java.util.ArrayList;

public final class EnumValueOfBuilder extends CfCodeGenerator {

  private final ClassType enumClass;

  private final EnumNameMap constants;

  public EnumValueOfBuilder(
      AppView nApp, ClassType nClass, ClassType nEnumClass, EnumNameMap nConstants) {
    super(nApp, nClass);
    this.enumClass = nEnumClass;
    this.constants = nConstants;
  }

  public final ClassFileCode buildValueOf() {
    ItemFactory factory = ItemFactoryProvider.get();
    ArrayList<Object> instructions = new ArrayList<>();
    // The frame holds one String local and an empty stack; every jump target is followed by it,
    // with a fresh clone per label.
    CfFrame frame =
        CfFrame
            .builder()
            .appendLocal(FrameType.initialized(factory.stringType))
            .build();
    CfLabel notNull = new CfLabel();
    instructions.add(new CfLoad(ValueType.fromType(factory.stringType), 0));
    // A non-null name jumps over the throw.
    instructions.add(new CfIf(IfType.NE, ValueType.OBJECT, notNull));
    instructions.add(new CfNew(factory.nullPointerExceptionType));
    CfStackInstruction.Opcode dup = CfStackInstruction.Opcode.Dup;
    instructions.add(new CfStackInstruction(dup));
    instructions.add(new CfConstString(ItemFactoryProvider.get().createString("Name is null")));
    instructions.add(
        new CfInvoke(
            183,
            factory.npeMethods.initWithMessage,
            false));
    instructions.add(new CfThrow());
    instructions.add(notNull);
    instructions.add(frame);
    // One name comparison per constant, returning its ordinal on a match.
    this.constants.forEach(
            (key, value) -> {
              CfLabel next = new CfLabel();
              instructions.add(new CfLoad(ValueType.fromType(factory.stringType), 0));
              addConstString(
                  instructions,
                  value,
                  factory.stringType);
              instructions.add(new CfInvoke(182, factory.stringMembers.equalsMethod, false));
              // A zero result from equals skips to the next comparison.
              instructions.add(new CfIf(IfType.EQ, ValueType.INT, next));
              instructions.add(new CfConstNumber(key.intValue(), ValueType.INT));
              instructions.add(new CfReturn(ValueType.INT));
              instructions.add(next);
              instructions.add(frame.clone());
            });
    instructions.add(new CfNew(factory.illegalArgumentExceptionType));
    instructions.add(new CfStackInstruction(dup));
    // For enum class a.Outer$Color and the name PINK, the message becomes "No enum constant
    // a.Outer.Color.PINK".
    instructions.add(
        new CfConstString(
            ItemFactoryProvider.get()
                .createString(
                    "No enum constant "
                        + this.enumClass.toSourceString().replace('$', '.')
                        + ".")));
    instructions.add(new CfLoad(ValueType.fromType(factory.stringType), 0));
    instructions.add(
        new CfInvoke(
            182,
            factory.stringMembers.concatMethod,
            false));
    instructions.add(
        new CfInvoke(
            183,
            factory.illegalArgumentExceptionMethods.initWithMessage,
            false));
    instructions.add(new CfThrow());
    return buildCode(instructions);
  }
}
