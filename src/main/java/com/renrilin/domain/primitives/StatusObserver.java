package com.renrilin.domain.primitives;

import com.renrilin.domain.primitives.bulletins.Bulletin;

import java.util.function.Supplier;

/**
 * Collects the failures of nested conversions so that they are reported with the failure of the
 * object being built.
 */
public final class StatusObserver {

  /**
   * Starts as a success, and each record folds in one more failure.
   */
  private Result<Unit> status = Result.success();

  public void record(Bulletin failure) {
    status = status.aggregate(Result.failure(failure));
  }

  /**
   * Runs the supplier; where failures were recorded, they come back aggregated with the
   * supplier's own failure, if any.
   */
  public <T> Result<T> bind(Supplier<Result<T>> supplier) {
    // The supplier always runs, even after recorded failures.
    Result<T> result = supplier.get();
    if (status.isSuccess()) {
      return result;
    }
    // Recorded failures come first, then the supplier's own. The supplier's value is dropped once
    // anything was recorded.
    return Result.<T>failure(status.failure()).aggregate(result);
  }
}
