/*
 * Base for the value-based instructions: one output value, which may be null, and a list of
 * inputs. Subclasses answer isInvokeMethod and asInvokeMethod instead of callers using instanceof.
 */
package com.android.tools.r8.internal;

import java.util.List;

class Instruction {

  private final Value outValue;

  final List<Value> inValues;

  Instruction(Value nOutValue, List<Value> nInValues) {
    this.outValue = nOutValue;
    this.inValues = nInValues;
    // Registers this instruction as a user of each input at construction, so use lists stay in
    // step with instructions.
    for (Value value : nInValues) {
      value.addUser(this);
    }
  }

  final Value outValue() {
    return this.outValue;
  }

  boolean isInvokeMethod() {
    return false;
  }

  InvokeMethod asInvokeMethod() {
    return null;
  }
}
