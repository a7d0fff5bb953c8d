package com.android.tools.r8.utils;

import java.util.List;
import java.util.function.Predicate;

public final class ListUtils {

  // The index of the one item that matches; -1 when none or several do.
  public static <T> int uniqueIndexMatching(List<T> list, Predicate<T> predicate) {
    int found = -1;
    for (int i = 0; i < list.size(); i++) {
      if (predicate.test(list.get(i))) {
        // A second match ends the scan with -1 at once; an empty list also yields -1.
        if (found >= 0) {
          return -1;
        }
        found = i;
      }
    }
    return found;
  }
}
