/*
 * Turns a subject into text in two steps: function picks a value from the subject, then the
 * formatter turns that value into a string. It serves as one ITextRenderer part in a TextTemplate.
 */
package com.renrilin.domain.primitives.bulletins;

import java.util.function.Function;

/**
 * Renders a value taken from the subject. A null formatter means String.valueOf.
 */
public final class FunctionRenderer<T> implements ITextRenderer<T> {

  private final Function<? super T, ?> function;
  private final Function<Object, String> formatter;

  public FunctionRenderer(Function<? super T, ?> function, Function<Object, String> formatter) {
    this.function = function;
    this.formatter = formatter;
  }

  @Override
  public String render(T subject, IRenderContext context) {
    Object value = function.apply(subject);
    // A null value with no formatter renders as "null"; a formatter receives the value even when
    // it is null.
    return formatter == null ? String.valueOf(value) : formatter.apply(value);
  }
}
