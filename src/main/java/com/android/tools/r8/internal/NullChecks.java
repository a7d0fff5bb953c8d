package com.android.tools.r8.internal;

/**
 * Throws NullPointerException naming the parameter when the value is null, and otherwise has no
 * effect.
 */
final class NullChecks {

  static void checkNotNullParameter(Object value, String name) {
    if (value == null) {
      throw new NullPointerException("Parameter " + name + " must not be null");
    }
  }
}
