package com.android.tools.r8.internal;

import java.util.TreeMap;
import java.util.function.BiConsumer;

/**
 * Maps ints to names in a TreeMap, so forEach visits keys in ascending order and put replaces the
 * name of an existing key.
 */
final class EnumNameMap {

  private final TreeMap<Integer, ConstantName> names = new TreeMap<>();

  final void put(int value, ConstantName name) {
    this.names.put(value, name);
  }

  final void forEach(BiConsumer<Integer, ConstantName> consumer) {
    this.names.forEach(consumer);
  }
}
