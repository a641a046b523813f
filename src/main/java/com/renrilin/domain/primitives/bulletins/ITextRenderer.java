package com.renrilin.domain.primitives.bulletins;

/**
 * One part of a TextTemplate.
 */
public interface ITextRenderer<T> {

  /**
   * Returns this part's text only. The template joins parts with no separator.
   */
  String render(T subject, IRenderContext context);
}
