/*
 * A template part that always returns its fixed text, ignoring both the subject and the context.
 */
package com.renrilin.domain.primitives.bulletins;

public final class LiteralRenderer<T> implements ITextRenderer<T> {

  private final String text;

  public LiteralRenderer(String text) {
    this.text = text;
  }

  @Override
  public String render(T subject, IRenderContext context) {
    return text;
  }
}
