package com.renrilin.domain.primitives;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

public final class Preconditions {

  private Preconditions() {
    // static utility class
  }

  /**
   * Throws with a message naming the field, e.g. 'failure' must not be null.
   */
  public static <T> T notNull(T value, String name) {
    if (value == null) {
      throw new NullPointerException("'" + name + "' must not be null");
    }
    return value;
  }

  /**
   * Hands the collection on as it is; null stays null so that validation reports it.
   */
  public static <T> ImmutableList<T> select(ImmutableList<T> values) {
    return values;
  }

  /**
   * Same as the list form: null passes through for validation to report.
   */
  public static <K, V> ImmutableMap<K, V> select(ImmutableMap<K, V> values) {
    return values;
  }
}
