/*
 * Holds DEFAULT, the empty context that Bulletin.toString renders with.
 */
package com.renrilin.domain.primitives.bulletins;

public final class RenderContexts {

  public static final IRenderContext DEFAULT = new IRenderContext() {
  };

  private RenderContexts() {
    // static holder
  }
}
