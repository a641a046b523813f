package com.renrilin.domain.primitives.bulletins;

import com.google.common.collect.ImmutableList;

import java.util.stream.Collectors;

/**
 * A message that reports a failure. Details hold the bulletins it groups or was caused by.
 */
public abstract class Bulletin implements IDefaultRenderable {

  /**
   * May return null, which toString treats as no details.
   */
  public abstract ImmutableList<Bulletin> details();

  /**
   * A plain bulletin is its own leaf; aggregates add their details instead.
   */
  public void aggregateInto(ImmutableList.Builder<Bulletin> destination) {
    destination.add(this);
  }

  /**
   * The rendered text, followed by the text of each detail.
   */
  @Override
  public String toString() {
    String text = renderDefault(RenderContexts.DEFAULT);
    ImmutableList<Bulletin> details = details();
    if (details == null || details.isEmpty()) {
      return text;
    }
    // Details render recursively, e.g. "A: B; C". A detail with its own details shows as "B: D"
    // inside the list.
    return text + ": " + details.stream().map(Bulletin::toString).collect(Collectors.joining("; "));
  }
}
