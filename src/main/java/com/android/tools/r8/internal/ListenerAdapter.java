/*
 * One-argument function that null-checks its event, passes it to the target's current listener and
 * returns UnitValue.INSTANCE.
 */
package com.android.tools.r8.internal;

final class ListenerAdapter extends LambdaBase implements SingleArgFunction {

  final ListenerOwner target;

  ListenerAdapter(ListenerOwner nTarget) {
    this.target = nTarget;
  }

  @Override
  public final Object invoke(Object argument) {
    ListenerEvent event = (ListenerEvent) argument;
    NullChecks.checkNotNullParameter(event, "it");
    this.target.getListener().onEvent(event);
    return UnitValue.INSTANCE;
  }
}
