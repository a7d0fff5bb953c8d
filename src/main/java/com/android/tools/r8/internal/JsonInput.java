/*
 * Reads JSON null literals and strings from a text, moving one shared position forward. peekKind
 * skips whitespace and classifies what comes next. readNull and readString each check that kind
 * and then consume the token, so a caller peeks and then reads the matching kind.
 */
package com.android.tools.r8.internal;

final class JsonInput {

  private static final int STRING = 6;

  static final int NULL = 9;

  private final String text;

  private int position;

  JsonInput(String nText) {
    this.text = nText;
  }

  final int peekKind() {
    // Skips spaces, tabs and line breaks before every check, so readNull and readString tolerate
    // leading whitespace.
    while (this.position < this.text.length()
        && " \t\n\r".indexOf(this.text.charAt(this.position)) >= 0) {
      this.position++;
    }
    if (this.text.startsWith("null", this.position)) {
      return NULL;
    }
    // Returns 0 for anything that starts neither null nor a string, including the end of the
    // input.
    return this.text.startsWith("\"", this.position) ? STRING : 0;
  }

  final void readNull() {
    if (peekKind() != NULL) {
      throw new JsonFormatException("Expected null at " + this.position);
    }
    // peekKind already skipped the whitespace, so position sits on the 'n', and four chars skip
    // the literal.
    this.position += 4;
  }

  final String readString() {
    if (peekKind() != STRING) {
      throw new JsonFormatException("Expected a string at " + this.position);
    }
    // Steps past the opening quote. The loop ends on the first unescaped quote, which next
    // consumes.
    this.position++;
    StringBuilder value = new StringBuilder();
    for (char c = next(); c != '"'; c = next()) {
      if (c != '\\') {
        value.append(c);
        continue;
      }
      char escape = next();
      int simple = "\"\\/bfnrt".indexOf(escape);
      if (simple >= 0) {
        // The two strings line up by index, so escape 'n', at index 5, maps to a newline.
        value.append("\"\\/\b\f\n\r\t".charAt(simple));
      } else if (escape == 'u') {
        int code = 0;
        for (int i = 0; i < 4; i++) {
          int digit = "0123456789abcdef".indexOf(Character.toLowerCase(next()));
          if (digit < 0) {
            throw new JsonFormatException("Bad \\u escape at " + this.position);
          }
          code = code * 16 + digit;
        }
        value.append((char) code);
      } else {
        throw new JsonFormatException("Bad escape at " + this.position);
      }
    }
    return value.toString();
  }

  private char next() {
    // Every read goes through here, so input ending inside a string throws instead of running past
    // the end.
    if (this.position >= this.text.length()) {
      throw new JsonFormatException("Unterminated string");
    }
    return this.text.charAt(this.position++);
  }
}
