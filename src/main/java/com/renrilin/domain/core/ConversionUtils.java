package com.renrilin.domain.core;

import com.renrilin.domain.primitives.Result;
import com.renrilin.domain.primitives.StatusObserver;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.Collection;
import java.util.Map;
import java.util.function.Function;

/**
 * Converts transfer values into model values. A conversion that fails is recorded on the status
 * and its item left out.
 */
public final class ConversionUtils {

  private ConversionUtils() {
    // static utility class
  }

  /**
   * A null value gives null without calling the conversion. On failure the bulletin is recorded
   * and the result's value is returned, which is null for a failure.
   */
  public static <S, T> T conv(S value, Function<? super S, Result<T>> conversion, StatusObserver status) {
    if (value == null) {
      return null;
    }
    Result<T> result = conversion.apply(value);
    if (!result.isSuccess()) {
      status.record(result.failure());
    }
    return result.value();
  }

  /**
   * A null source gives null when nullable, an empty list otherwise.
   */
  public static <S, T> ImmutableList<T> conv(Collection<S> values,
                                             Function<? super S, Result<T>> conversion,
                                             boolean nullable,
                                             StatusObserver status) {
    if (values == null) {
      return nullable ? null : ImmutableList.of();
    }
    ImmutableList.Builder<T> converted = ImmutableList.builder();
    for (S value : values) {
      // A failed item comes back null and is dropped, so the list can be shorter than the source.
      // A null element is also dropped, with nothing recorded.
      T item = conv(value, conversion, status);
      if (item != null) {
        converted.add(item);
      }
    }
    return converted.build();
  }

  /**
   * An entry is left out when its key or its value fails to convert.
   */
  public static <SK, SV, K, V> ImmutableMap<K, V> conv(Map<SK, SV> values,
                                                       Function<? super SK, Result<K>> keyConversion,
                                                       Function<? super SV, Result<V>> valueConversion,
                                                       boolean nullable,
                                                       StatusObserver status) {
    if (values == null) {
      return nullable ? null : ImmutableMap.of();
    }
    ImmutableMap.Builder<K, V> converted = ImmutableMap.builder();
    for (Map.Entry<SK, SV> entry : values.entrySet()) {
      // Key and value are both converted before the check, so failures of both are recorded.
      K key = conv(entry.getKey(), keyConversion, status);
      V value = conv(entry.getValue(), valueConversion, status);
      if (key != null && value != null) {
        // ImmutableMap.Builder throws on build when two source keys convert to equal keys.
        converted.put(key, value);
      }
    }
    return converted.build();
  }
}
