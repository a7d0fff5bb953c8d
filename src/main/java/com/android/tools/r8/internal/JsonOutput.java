/*
 * Writes a Java string as a JSON string literal onto a shared StringBuilder.
 */
package com.android.tools.r8.internal;

final class JsonOutput {

  private final StringBuilder out;

  JsonOutput(StringBuilder nOut) {
    this.out = nOut;
  }

  final void writeString(String value) {
    // A null string is written as the bare literal null, which JsonInput.peekKind reports as NULL.
    if (value == null) {
      this.out.append("null");
      return;
    }
    this.out.append('"');
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      if (c == '"' || c == '\\') {
        this.out.append('\\').append(c);
      } else if (c < 0x20) {
        this.out.append(String.format("\\u%04x", (int) c));
      } else {
        this.out.append(c);
      }
    }
    this.out.append('"');
  }
}
