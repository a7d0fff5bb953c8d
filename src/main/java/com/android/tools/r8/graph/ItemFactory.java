/*
 * Creates the shared type and method references the package builds code from. There are three
 * class types, constructor references for two exception types, and equals and concat on String.
 * Each nested holder derives its references from the type passed in, and createString wraps raw
 * strings as ConstantName values.
 */
package com.android.tools.r8.graph;

import com.android.tools.r8.internal.ConstantName;

public final class ItemFactory {

  public final ClassType stringType = new ClassType("Ljava/lang/String;");

  public final ClassType nullPointerExceptionType =
      new ClassType("Ljava/lang/NullPointerException;");

  public final ClassType illegalArgumentExceptionType =
      new ClassType("Ljava/lang/IllegalArgumentException;");

  /**
   * These fields must stay below the exception types they read. Field initializers run in textual
   * order, so moving this line above them would pass null.
   */
  public final ExceptionMethods npeMethods = new ExceptionMethods(this.nullPointerExceptionType);

  public final ExceptionMethods illegalArgumentExceptionMethods =
      new ExceptionMethods(this.illegalArgumentExceptionType);

  public final StringMembers stringMembers = new StringMembers(this.stringType);

  /**
   * Each call makes a new ConstantName, so equal strings are not shared.
   */
  public final ConstantName createString(String value) {
    return new ConstantName(value);
  }

  public static final class ExceptionMethods {

    public final MethodReference initWithMessage;

    ExceptionMethods(ClassType nType) {
      // Names the constructor taking one String, descriptor (Ljava/lang/String;)V, on the given
      // exception type.
      this.initWithMessage = new MethodReference(nType, "<init>", "(Ljava/lang/String;)V");
    }
  }

  public static final class StringMembers {

    public final MethodReference equalsMethod;

    public final MethodReference concatMethod;

    StringMembers(ClassType nStringType) {
      this.equalsMethod = new MethodReference(nStringType, "equals", "(Ljava/lang/Object;)Z");
      this.concatMethod =
          new MethodReference(nStringType, "concat", "(Ljava/lang/String;)Ljava/lang/String;");
    }
  }
}
