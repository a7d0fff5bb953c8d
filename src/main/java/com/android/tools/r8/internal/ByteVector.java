/*
 * Growable big-endian byte buffer for class-file style output. Every put method ends in putByte or
 * putByteArray, and both call enlarge before writing. data can hold more than length bytes, and
 * only the first length bytes are output; callers in the package read both fields directly.
 */
package com.android.tools.r8.internal;

import java.util.Arrays;

final class ByteVector {

  /**
   * Starts at 64 bytes. enlarge grows it to double its size or to the exact need, whichever is
   * larger.
   */
  byte[] data = new byte[64];

  int length;

  ByteVector() {
  }

  final ByteVector putByte(int b) {
    enlarge(1);
    this.data[this.length++] = (byte) b;
    return this;
  }

  final ByteVector putShort(int s) {
    // Writes the high byte first, so putShort(0x1234) appends 0x12 then 0x34. Bits above 16 are
    // dropped by the byte casts.
    return putByte(s >>> 8).putByte(s);
  }

  final ByteVector putInt(int i) {
    return putShort(i >>> 16).putShort(i);
  }

  final void putLong(long l) {
    putInt((int) (l >>> 32)).putInt((int) l);
  }

  final void put12(int b, int s) {
    putByte(b).putShort(s);
  }

  final void put122(int b, int s1, int s2) {
    putByte(b).putShort(s1).putShort(s2);
  }

  final void putHandle(int referenceKind, int index) {
    // Appends tag 15, the reference kind byte, and a u2 index: four bytes in all.
    putByte(15).putByte(referenceKind).putShort(index);
  }

  // A u2 byte length, then modified UTF-8: '\0' takes two bytes, and no char takes four.
  final void putUTF8(String value) {
    // Remembers where the length goes and writes a zero placeholder. The length is patched in
    // after encoding, because the byte count is known only then.
    int start = this.length;
    putShort(0);
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      // Example: 'A' takes one byte, and 'é' (0xE9) takes the two-byte path and becomes 0xC3 0xA9.
      // A surrogate pair is two chars of three bytes each.
      if (c >= 0x01 && c <= 0x7f) {
        putByte(c);
      } else if (c <= 0x7ff) {
        putByte(0xc0 | c >> 6).putByte(0x80 | c & 0x3f);
      } else {
        putByte(0xe0 | c >> 12).putByte(0x80 | c >> 6 & 0x3f).putByte(0x80 | c & 0x3f);
      }
    }
    int size = this.length - start - 2;
    // Checked after encoding, because the u2 length field holds at most 65535 bytes.
    if (size > 0xffff) {
      throw new IllegalArgumentException("UTF8 string too large");
    }
    this.data[start] = (byte) (size >>> 8);
    this.data[start + 1] = (byte) size;
  }

  final void putByteArray(byte[] bytes, int off, int len) {
    enlarge(len);
    System.arraycopy(bytes, off, this.data, this.length, len);
    this.length += len;
  }

  private void enlarge(int size) {
    if (this.length + size > this.data.length) {
      // Example: with length 60 of 64, adding 10 grows the array to max(128, 70) = 128. Adding a
      // 300-byte array to an empty 64-byte buffer grows it to 300.
      this.data = Arrays.copyOf(this.data, Math.max(2 * this.data.length, this.length + size));
    }
  }
}
