/*
 * Queues items in a deque and mirrors them in a set, so an item already waiting is not queued
 * twice. Removing an item also drops it from the set, so it can be added again later.
 */
package com.android.tools.r8.utils;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public final class WorkList<T> {

  private final ArrayDeque<T> items = new ArrayDeque<>();

  private final Set<T> present = new HashSet<>();

  public static <T> WorkList<T> create() {
    return new WorkList<>();
  }

  public static <T> WorkList<T> create(Collection<? extends T> items) {
    WorkList<T> workList = new WorkList<>();
    workList.addAll(items);
    return workList;
  }

  public final void add(T item) {
    // For an item already queued, present.add returns false and nothing is appended.
    if (this.present.add(item)) {
      this.items.addLast(item);
    }
  }

  public final void addAll(Collection<? extends T> newItems) {
    newItems.forEach(this::add);
  }

  public final boolean hasNext() {
    return !this.items.isEmpty();
  }

  /**
   * Taking from the front gives FIFO order and removeLast gives LIFO; on an empty list ArrayDeque
   * throws NoSuchElementException, so check hasNext first.
   */
  public final T removeFirst() {
    T item = this.items.removeFirst();
    this.present.remove(item);
    return item;
  }

  public final T removeLast() {
    T item = this.items.removeLast();
    this.present.remove(item);
    return item;
  }
}
