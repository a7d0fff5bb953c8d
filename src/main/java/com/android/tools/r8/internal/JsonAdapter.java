package com.android.tools.r8.internal;

/**
 * Contract for converting one value type to and from JSON text.
 */
abstract class JsonAdapter {

  public abstract void write(JsonOutput writer, Object value);

  public abstract Object read(JsonInput reader);
}
