/*
 * Checks how Result combines failures, chains further work, and turns a failure into an exception.
 */
package com.renrilin.domain.primitives;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.renrilin.domain.core.CoreDomainMessages;
import com.renrilin.domain.primitives.bulletins.Bulletin;
import com.renrilin.domain.primitives.bulletins.BulletinException;
import com.google.common.collect.ImmutableList;
import org.junit.jupiter.api.Test;

class ResultTest {

  private final Bulletin a = CoreDomainMessages.inputMissing("a");
  private final Bulletin b = CoreDomainMessages.inputMissing("b");
  private final Bulletin c = CoreDomainMessages.inputMissing("c");

  @Test
  void aggregateChainReportsEveryFailure() {
    Result<Unit> result = Result.success()
        .aggregate(Result.failure(a))
        .aggregate(Result.success())
        .aggregate(Result.failure(b).aggregate(Result.failure(c)));

    // Aggregation flattens: the nested failures b and c join a in one list in order, and successes
    // add nothing.
    assertEquals(ImmutableList.of(a, b, c), result.failure().details());
    // With only one failure, the aggregate is that bulletin itself rather than a wrapper around
    // it.
    assertSame(a, Result.success().aggregate(Result.failure(a)).failure());
  }

  @Test
  void thenRunsOnlyOnSuccess() {
    assertEquals(5, Result.success().then(() -> Result.success(5)).value());
    // The supplier throws if it runs, so the test passing proves that then skips it after a
    // failure and passes the same failure on.
    Result<Integer> failed = Result.failure(a).then(() -> {
      throw new AssertionError("then ran after a failure");
    });
    assertSame(a, failed.failure());
  }

  @Test
  void orThrowThrowsTheFailure() {
    assertEquals("x", Result.success("x").orThrow());
    BulletinException thrown = assertThrows(BulletinException.class, () -> Result.failure(a).orThrow());
    assertSame(a, thrown.failure());
    // The exception message is the failure's rendered text.
    assertEquals("'a' is missing", thrown.getMessage());
  }
}
