/*
 * Each block builds its own inputs and prints one derived value, so the three blocks share no
 * state and can run in any order.
 */
package com.android.tools.r8.internal;

import com.android.tools.r8.graph.ProgramClass;
import java.util.Arrays;

// Calls three of the library's jobs as a caller in the package would, and prints what they return.
public final class Example {

  public static void main(String[] args) {
    CharacterTypeAdapter adapter = new CharacterTypeAdapter();
    StringBuilder json = new StringBuilder();
    adapter.write(new JsonOutput(json), '"');
    System.out.println("JSON of '\"': " + json);
    System.out.println("read back from \"\\u00e9\": " + adapter.read(new JsonInput("\"\\u00e9\"")));

    ConstantPool pool = new ConstantPool(new ClassWriter());
    pool.addClass("java/lang/Object");
    pool.addLong(42L);
    ByteVector bytes = new ByteVector();
    pool.writeConstants(bytes);
    System.out.println("constant count: " + pool.getConstantCount());
    // The buffer's array starts at 64 bytes and is larger than what was written, so only the first
    // bytes.length bytes are copied out for printing.
    System.out.println("pool bytes: " + Arrays.toString(Arrays.copyOf(bytes.data, bytes.length)));
    int merged =
        pool.addMergedType(
            pool.addNormalType("java/lang/Integer"), pool.addNormalType("java/lang/Long"));
    System.out.println("merged type of Integer and Long: " + pool.getExtraEntry(merged).value);

    NumberedInnerName name =
        new NumberedInnerName(new NamePrefix("com/example/Outer"), new ProgramClass(), 1);
    System.out.println("inner class name: " + name.getBinaryName());
  }
}
