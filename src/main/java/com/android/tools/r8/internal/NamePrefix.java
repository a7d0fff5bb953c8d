package com.android.tools.r8.internal;

/**
 * Name part for a fixed binary name, appended with dots for the owner name and as is for the
 * descriptor form. Example: com/example/Outer becomes com.example.Outer.
 */
final class NamePrefix extends NamePart {

  private final String binaryName;

  NamePrefix(String nBinaryName) {
    this.binaryName = nBinaryName;
  }

  @Override
  final StringBuilder appendOwnerName(StringBuilder name) {
    return name.append(this.binaryName.replace('/', '.'));
  }

  @Override
  final StringBuilder appendOwnerDescriptor(StringBuilder id) {
    return id.append(this.binaryName);
  }
}
