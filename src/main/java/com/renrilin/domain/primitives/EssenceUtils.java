/*
 * Helpers that create or reuse Guava immutable builders, either seeded from existing values or
 * created empty only when needed.
 */
package com.renrilin.domain.primitives;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.Iterator;
import java.util.Map;

/**
 * Collection builders for the Essence classes.
 */
public final class EssenceUtils {

  private EssenceUtils() {
    // static utility class
  }

  public static <T> ImmutableList.Builder<T> initListBuilder(Iterable<? extends T> values) {
    return ImmutableList.<T>builder().addAll(values);
  }

  public static <T> ImmutableList.Builder<T> initListBuilder(Iterator<? extends T> values) {
    return ImmutableList.<T>builder().addAll(values);
  }

  /**
   * A null builder yields a fresh empty one; otherwise the same builder is returned, so values
   * added earlier are kept.
   */
  public static <T> ImmutableList.Builder<T> ensureListBuilder(ImmutableList.Builder<T> builder) {
    return builder != null ? builder : ImmutableList.builder();
  }

  /**
   * Keys come from a Map and so start out unique, but a later put with one of them makes build
   * throw.
   */
  public static <K, V> ImmutableMap.Builder<K, V> initMapBuilder(Map<? extends K, ? extends V> values) {
    return ImmutableMap.<K, V>builder().putAll(values);
  }

  public static <K, V> ImmutableMap.Builder<K, V> ensureMapBuilder(ImmutableMap.Builder<K, V> builder) {
    return builder != null ? builder : ImmutableMap.builder();
  }
}
