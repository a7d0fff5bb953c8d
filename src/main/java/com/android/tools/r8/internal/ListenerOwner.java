package com.android.tools.r8.internal;

/**
 * Holds one Listener given at construction. The nested interface has a single method, so a lambda
 * can implement it.
 */
final class ListenerOwner {

  private final Listener listener;

  ListenerOwner(Listener nListener) {
    this.listener = nListener;
  }

  final Listener getListener() {
    return this.listener;
  }

  interface Listener {

    void onEvent(ListenerEvent event);
  }
}
