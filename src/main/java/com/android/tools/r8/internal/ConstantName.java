package com.android.tools.r8.internal;

/**
 * Wraps a string value. ItemFactory.createString makes a new one per call.
 */
public final class ConstantName {

  final String value;

  public ConstantName(String nValue) {
    this.value = nValue;
  }
}
