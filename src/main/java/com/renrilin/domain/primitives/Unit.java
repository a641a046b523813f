package com.renrilin.domain.primitives;

/**
 * The value of a Result that carries none.
 */
public final class Unit {

  public static final Unit INSTANCE = new Unit();

  /**
   * The constructor is private, so INSTANCE is the only value.
   */
  private Unit() {
  }
}
