/*
 * Holds a dynamic constant: a name, a descriptor, the bootstrap method handle that produces it,
 * and that method's extra arguments. All four are set once in the constructor.
 */
package com.android.tools.r8.internal;

final class ConstantDynamic {

  private final String name;

  private final String descriptor;

  private final BootstrapMethod bootstrapMethod;

  private final Object[] bootstrapMethodArguments;

  ConstantDynamic(
      String nName,
      String nDescriptor,
      BootstrapMethod nBootstrapMethod,
      Object... nBootstrapMethodArguments) {
    this.name = nName;
    this.descriptor = nDescriptor;
    this.bootstrapMethod = nBootstrapMethod;
    this.bootstrapMethodArguments = nBootstrapMethodArguments;
  }

  final String getName() {
    return this.name;
  }

  final String getDescriptor() {
    return this.descriptor;
  }

  final BootstrapMethod getBootstrapMethod() {
    return this.bootstrapMethod;
  }

  final Object[] getBootstrapMethodArgumentsUnsafe() {
    // Returns the stored varargs array itself, so writes through it change this constant's
    // arguments.
    return this.bootstrapMethodArguments;
  }
}
