package com.android.tools.r8.internal;

/**
 * Unchecked error that JsonInput throws on malformed or truncated input.
 */
final class JsonFormatException extends RuntimeException {

  JsonFormatException(String nMessage) {
    super(nMessage);
  }
}
