package com.android.tools.r8.internal;

import com.android.tools.r8.graph.ItemFactory;

/**
 * Holds one ItemFactory created at class load, and get returns that same instance on every call.
 */
final class ItemFactoryProvider {

  private static final ItemFactory FACTORY = new ItemFactory();

  static ItemFactory get() {
    return FACTORY;
  }
}
