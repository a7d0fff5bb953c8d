/*
 * Converts a Character to and from a JSON string of exactly one char, with null written and read
 * as JSON null.
 */
package com.android.tools.r8.internal;

final class CharacterTypeAdapter extends JsonAdapter {
  @Override
  public final void write(JsonOutput writer, Object value) {
    Character character = (Character) value;
    writer.writeString(character == null ? null : String.valueOf(character));
  }

  @Override
  public final Object read(JsonInput reader) {
    Character nextCharacter;
    if (reader.peekKind() == JsonInput.NULL) {
      reader.readNull();
      nextCharacter = null;
    } else {
      String next = reader.readString();
      // Empty or longer strings such as "ab" throw JsonFormatException carrying the text.
      if (next.length() != 1) {
        throw new JsonFormatException("Expecting character, got: ".concat(next));
      }
      nextCharacter = next.charAt(0);
    }
    return nextCharacter;
  }
}
