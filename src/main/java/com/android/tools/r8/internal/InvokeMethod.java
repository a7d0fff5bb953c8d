/*
 * Call instruction naming the invoked method. Its inputs are the call's arguments, and it
 * overrides the type tests to identify itself.
 */
package com.android.tools.r8.internal;

import com.android.tools.r8.graph.MethodReference;
import java.util.List;

final class InvokeMethod extends Instruction {

  private final MethodReference invokedMethod;

  InvokeMethod(MethodReference nInvokedMethod, List<Value> nArguments) {
    // Passes a null out value, so this instruction defines no result. The arguments become the in
    // values and are registered as users by Instruction's constructor.
    super(null, nArguments);
    this.invokedMethod = nInvokedMethod;
  }

  @Override
  final boolean isInvokeMethod() {
    return true;
  }

  @Override
  final InvokeMethod asInvokeMethod() {
    return this;
  }

  final MethodReference getInvokedMethod() {
    return this.invokedMethod;
  }

  final List<Value> arguments() {
    return this.inValues;
  }
}
