package com.android.tools.r8.internal;

/**
 * The two branch conditions CfIf takes: equal and not equal.
 */
enum IfType {
  EQ,
  NE
}
