/*
 * Unchecked exception that carries a Bulletin. Its message is the bulletin's toString, optionally
 * prefixed by the given text and ": ". Code that catches it can get the bulletin back through
 * failure().
 */
package com.renrilin.domain.primitives.bulletins;

import com.renrilin.domain.primitives.Preconditions;

public class BulletinException extends RuntimeException {

  private final Bulletin failure;

  public BulletinException(Bulletin failure) {
    super(Preconditions.notNull(failure, "failure").toString());
    this.failure = failure;
  }

  public BulletinException(String message, Bulletin failure) {
    super(message + ": " + Preconditions.notNull(failure, "failure").toString());
    this.failure = failure;
  }

  public final Bulletin failure() {
    return failure;
  }
}
