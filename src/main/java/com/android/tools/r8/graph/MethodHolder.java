/*
 * Marker interface with no members, implemented by ProgramClass.
 */
package com.android.tools.r8.graph;

public interface MethodHolder {
}
