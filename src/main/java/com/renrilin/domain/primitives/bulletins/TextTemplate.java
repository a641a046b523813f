package com.renrilin.domain.primitives.bulletins;

import com.google.common.collect.ImmutableList;

/**
 * Renders a subject by joining the text of its parts in order.
 */
public final class TextTemplate<T> {

  private final ImmutableList<ITextRenderer<T>> parts;

  @SafeVarargs
  public TextTemplate(ITextRenderer<T>... parts) {
    // ImmutableList.copyOf copies the array and throws on a null part, so later changes to the
    // array do not reach the template.
    this.parts = ImmutableList.copyOf(parts);
  }

  public String render(T subject, IRenderContext context) {
    StringBuilder text = new StringBuilder();
    for (ITextRenderer<T> part : parts) {
      // No separator is added, so each part must supply its own spacing.
      text.append(part.render(subject, context));
    }
    return text.toString();
  }
}
