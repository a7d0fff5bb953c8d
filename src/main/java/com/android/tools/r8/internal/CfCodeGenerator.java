/*
 * Base for generators of class-file instruction lists. Subclasses fill a list, add string
 * constants through addConstString, and wrap the list with the holder given at construction
 * through buildCode.
 */
package com.android.tools.r8.internal;

import com.android.tools.r8.graph.AppView;
import com.android.tools.r8.graph.ClassFileCode;
import com.android.tools.r8.graph.ClassType;
import java.util.List;

abstract class CfCodeGenerator {

  private final ClassType holder;

  CfCodeGenerator(AppView nApp, ClassType nHolder) {
    this.holder = nHolder;
  }

  final void addConstString(List<Object> instructions, ConstantName name, ClassType type) {
    instructions.add(new CfConstString(name));
  }

  final ClassFileCode buildCode(List<Object> instructions) {
    return new ClassFileCode(this.holder, instructions);
  }
}
