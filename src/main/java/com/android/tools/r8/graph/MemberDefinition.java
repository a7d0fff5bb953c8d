/*
 * Abstract base for member definitions, adding nothing to Definition. MethodDefinition extends it.
 */
package com.android.tools.r8.graph;

public abstract class MemberDefinition implements Definition {
}
