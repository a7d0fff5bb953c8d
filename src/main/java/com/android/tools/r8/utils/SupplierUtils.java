/*
 * Adapts a Supplier into a Function that ignores its input and calls the supplier on each apply.
 */
package com.android.tools.r8.utils;

import java.util.function.Function;
import java.util.function.Supplier;

public final class SupplierUtils {

  public static <T, V> Function<T, V> asFunction(Supplier<V> supplier) {
    return ignored -> supplier.get();
  }
}
