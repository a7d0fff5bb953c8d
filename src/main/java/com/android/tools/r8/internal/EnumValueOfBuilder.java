package com.android.tools.r8.internal;

import com.android.tools.r8.graph.AppView;
import com.android.tools.r8.graph.ClassFileCode;
import com.android.tools.r8.graph.ClassType;
import com.android.tools.r8.graph.ItemFactory;
import java.util.ArrayList;
import java.util.function.BiConsumer;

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
    ItemFactory dc = ItemFactoryProvider.get();
    ArrayList instructions = new ArrayList();
    CfFrame frame =
        CfFrame
            .builder()
            .appendLocal((FrameType) FrameType.initialized(dc.stringType))
            .build();
    CfLabel notNull = new CfLabel();
    instructions.add(new CfLoad(ValueType.fromType(dc.stringType), 0));
    instructions.add(new CfIf(IfType.NE, ValueType.OBJECT, notNull));
    instructions.add(new CfNew(dc.nullPointerExceptionType));
    CfStackInstruction.Opcode dup = CfStackInstruction.Opcode.Dup;
    instructions.add(new CfStackInstruction(dup));
    instructions.add(new CfConstString(ItemFactoryProvider.get().createString("Name is null")));
    CfInvoke npeInit =
        new CfInvoke(
            (int) 183,
            dc.npeMethods.initWithMessage,
            false);
    instructions.add(npeInit);
    instructions.add(new CfThrow());
    instructions.add(notNull);
    instructions.add(frame);
    // One name comparison per constant, returning its ordinal on a match.
    this.constants.forEach((BiConsumer<Integer, ConstantName>)
            (key, value) -> {
              CfLabel next = new CfLabel();
              instructions.add(new CfLoad(ValueType.fromType(dc.stringType), 0));
              addConstString(
                  instructions,
                  value,
                  dc.stringType);
              instructions.add(new CfInvoke(182, dc.stringMembers.equalsMethod, false));
              ValueType intType =
                  ValueType.INT;
              instructions.add(new CfIf(IfType.EQ, intType, next));
              instructions.add(new CfConstNumber(key.intValue(), intType));
              instructions.add(new CfReturn(intType));
              instructions.add(next);
              instructions.add(frame.clone());
            });
    instructions.add(new CfNew(dc.illegalArgumentExceptionType));
    instructions.add(new CfStackInstruction(dup));
    instructions.add(
        new CfConstString(
            ItemFactoryProvider.get()
                .createString(
                    "No enum constant "
                        + this.enumClass.toSourceString().replace('$', '.')
                        + ".")));
    instructions.add(new CfLoad(ValueType.fromType(dc.stringType), 0));
    instructions.add(
        new CfInvoke(
            (int) 182,
            dc.stringMembers.concatMethod,
            false));
    instructions.add(
        new CfInvoke(
            (int) 183,
            dc.illegalArgumentExceptionMethods.initWithMessage,
            false));
    instructions.add(new CfThrow());
    return buildCode(instructions);
  }
}
