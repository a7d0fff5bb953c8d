/*
 * Exercises a class-file constant pool: equal constants share one entry or index, and long and
 * double entries add two to the count. It also covers shared identical bootstrap methods, merging
 * two class types to their common superclass, and refusing unknown constant kinds.
 */
package com.android.tools.r8.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;
import org.junit.Test;

public final class ConstantPoolTest {

  private final ConstantPool pool = new ConstantPool(new ClassWriter());

  /**
   * Each call builds a new but equal description, so any sharing must come from equality rather
   * than identity.
   */
  private static BootstrapMethod metafactory() {
    return new BootstrapMethod(6, "java/lang/invoke/LambdaMetafactory", "metafactory", "()V", false);
  }

  @Test
  public void writesEachConstantOnce() {
    // The repeated string returns the same index 1, and the written bytes hold a single 'a'.
    assertEquals(1, this.pool.addUtf8("a"));
    assertEquals(1, this.pool.addUtf8("a"));
    ByteVector out = new ByteVector();
    this.pool.writeConstants(out);
    assertArrayEquals(new byte[] {0, 2, 1, 0, 1, 'a'}, Arrays.copyOf(out.data, out.length));
  }

  @Test
  public void equalConstantsShareAnEntryAndWideOnesTakeTwoSlots() {
    PoolEntry object = this.pool.addClass("java/lang/Object");
    assertEquals(7, object.tag);
    assertEquals(3, this.pool.getConstantCount());
    // Adding the same class name again must return the very same entry object.
    assertSame(object, this.pool.addClass("java/lang/Object"));
    // A JvmType with the object descriptor Ljava/lang/String; must land on the class entry for
    // java/lang/String.
    assertSame(
        this.pool.addClass("java/lang/String"),
        this.pool.addConstant(new JvmType("Ljava/lang/String;")));
    // A method descriptor wrapped as JvmType gets tag 16 instead of a class entry.
    assertEquals(16, this.pool.addConstant(new JvmType("()V")).tag);
    // addConstant dispatches on the boxed argument, so an Integer 5 reuses the entry that
    // addInteger made.
    assertSame(this.pool.addInteger(5), this.pool.addConstant(5));
    int count = this.pool.getConstantCount();
    // Once the count is taken, one long and one double raise it by 4, and the long added again
    // through addConstant adds nothing.
    assertSame(this.pool.addLong(5L), this.pool.addConstant(5L));
    this.pool.addDouble(5.0);
    assertEquals(count + 4, this.pool.getConstantCount());
  }

  @Test
  public void anIdenticalBootstrapMethodIsWrittenOnce() {
    // Two invokedynamic constants with equal name, descriptor, bootstrap method and arguments must
    // be the same entry.
    PoolEntry first =
        this.pool.addInvokeDynamic("run", "()V", metafactory(), new JvmType("()V"), 1, "s");
    PoolEntry second =
        this.pool.addInvokeDynamic("run", "()V", metafactory(), new JvmType("()V"), 1, "s");
    assertSame(first, second);
    ByteVector out = new ByteVector();
    this.pool.writeBootstrapMethods(out);
    // The test reads the byte at offset 7 of the written table: 1 here, and 3 after an
    // invokedynamic with argument 2 and a dynamic constant using the same bootstrap method are
    // added.
    assertEquals(1, out.data[7]);
    this.pool.addInvokeDynamic("run", "()V", metafactory(), new JvmType("()V"), 2, "s");
    // A ConstantDynamic passed to addConstant gets tag 17.
    assertEquals(17, this.pool.addConstant(new ConstantDynamic("c", "I", metafactory())).tag);
    out = new ByteVector();
    this.pool.writeBootstrapMethods(out);
    assertEquals(3, out.data[7]);
    // getBootstrapSize must match the number of bytes writeBootstrapMethods wrote.
    assertEquals(out.length, this.pool.getBootstrapSize());
  }

  @Test
  public void mergesTypesToTheirCommonSuperClass() {
    // Integer and Long merge to java/lang/Number, while merging with a class that cannot be found
    // throws TypeNotPresentException.
    int integer = this.pool.addNormalType("java/lang/Integer");
    int merged = this.pool.addMergedType(integer, this.pool.addNormalType("java/lang/Long"));
    assertEquals("java/lang/Number", this.pool.getExtraEntry(merged).value);
    int missing = this.pool.addNormalType("com/example/Missing");
    assertThrows(TypeNotPresentException.class, () -> this.pool.addMergedType(integer, missing));
  }

  @Test
  public void refusesAnUnknownConstant() {
    // A plain Object is not a constant kind that addConstant accepts, so it throws
    // IllegalArgumentException.
    assertThrows(IllegalArgumentException.class, () -> this.pool.addConstant(new Object()));
  }
}
