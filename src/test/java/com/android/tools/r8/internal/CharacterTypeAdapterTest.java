/*
 * Checks that the character adapter writes a char as a one-character JSON string, escaping quotes,
 * and writes null as the null literal. It also checks that such text reads back, and that anything
 * not exactly one character is rejected.
 */
package com.android.tools.r8.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public final class CharacterTypeAdapterTest {

  private static String write(Character value) {
    StringBuilder text = new StringBuilder();
    new CharacterTypeAdapter().write(new JsonOutput(text), value);
    return text.toString();
  }

  private static Object read(String json) {
    return new CharacterTypeAdapter().read(new JsonInput(json));
  }

  @Test
  public void writesAndReadsBackCharacters() {
    assertEquals("\"x\"", write('x'));
    // A double quote is expected backslash-escaped, and reading that text back must give the quote
    // again.
    assertEquals("\"\\\"\"", write('"'));
    assertEquals("null", write(null));
    assertEquals('"', read(write('"')));
    assertEquals('y', read("\"y\""));
    // Whitespace before null is skipped, and null reads back as null rather than as a character.
    assertNull(read("  null"));
    assertEquals('\u00e9', read("\"\\u00e9\""));
  }

  @Test
  public void rejectsWhatIsNotOneCharacter() {
    // A two-character string is refused with a message that quotes the text it read.
    assertEquals(
        "Expecting character, got: ab",
        assertThrows(JsonFormatException.class, () -> read("\"ab\"")).getMessage());
    // A bare number, an unterminated string and an unknown escape are each refused as well.
    assertThrows(JsonFormatException.class, () -> read("5"));
    assertThrows(JsonFormatException.class, () -> read("\"a"));
    assertThrows(JsonFormatException.class, () -> read("\"\\q\""));
  }
}
