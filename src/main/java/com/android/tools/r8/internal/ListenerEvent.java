package com.android.tools.r8.internal;

/**
 * Event object with no fields, passed to Listener.onEvent.
 */
final class ListenerEvent {
}
