package com.renrilin.domain.primitives;

import com.renrilin.domain.primitives.bulletins.AggregateBulletin;
import com.renrilin.domain.primitives.bulletins.Bulletin;
import com.renrilin.domain.primitives.bulletins.BulletinException;
import com.google.common.collect.ImmutableList;

import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Either a value or a failure bulletin, never both.
 */
public final class Result<T> {

  /**
   * Failure null means success. A success may still hold a null value.
   */
  private final T value;
  private final Bulletin failure;

  private Result(T value, Bulletin failure) {
    this.value = value;
    this.failure = failure;
  }

  public static Result<Unit> success() {
    return new Result<>(Unit.INSTANCE, null);
  }

  public static <T> Result<T> success(T value) {
    return new Result<>(value, null);
  }

  public static <T> Result<T> failure(Bulletin failure) {
    // A null failure is refused, because it would read as a success.
    return new Result<>(null, Preconditions.notNull(failure, "failure"));
  }

  public boolean isSuccess() {
    return failure == null;
  }

  public T value() {
    return value;
  }

  public Bulletin failure() {
    return failure;
  }

  /**
   * Keeps going past a failure: two failures become one aggregate holding the leaves of both, so a
   * chain of aggregate calls reports every failing check.
   */
  public Result<T> aggregate(Result<?> other) {
    // Returns this instance, so a success keeps its own value and other's value is dropped.
    if (other.isSuccess()) {
      return this;
    } else if (isSuccess()) {
      // Only other's failure is carried over. This result's value is lost.
      return failure(other.failure);
    }
    ImmutableList.Builder<Bulletin> leaves = ImmutableList.builder();
    failure.aggregateInto(leaves);
    other.failure.aggregateInto(leaves);
    // Each side adds its leaves, so three failing checks in a chain give one aggregate of three
    // rather than nested ones.
    return failure(new AggregateBulletin(leaves.build()));
  }

  /**
   * Runs next only on success; a failure is passed on unchanged.
   */
  public <U> Result<U> then(Supplier<Result<U>> next) {
    // next is not invoked on failure. The failure is rewrapped as Result<U>.
    return isSuccess() ? next.get() : failure(failure);
  }

  public Result<T> mapFailure(Function<Bulletin, Bulletin> mapping) {
    return isSuccess() ? this : failure(mapping.apply(failure));
  }

  /**
   * Throws BulletinException carrying the failure. On success the value returned may be null.
   */
  public T orThrow() {
    if (!isSuccess()) {
      throw new BulletinException(failure);
    }
    return value;
  }
}
