/*
 * Groups several bulletins into one. aggregateInto delegates to each detail in order, so nested
 * aggregates are flattened recursively and each leaf decides what it adds. The default rendering
 * shows only the detail count, e.g. three details render as "(3 details)".
 */
package com.renrilin.domain.primitives.bulletins;

import com.renrilin.domain.primitives.Preconditions;
import com.google.common.collect.ImmutableList;

public final class AggregateBulletin extends Bulletin {

  private ImmutableList<Bulletin> details;

  public AggregateBulletin(ImmutableList<Bulletin> details) {
    this.details = Preconditions.notNull(details, "details");
  }

  @Override
  public final ImmutableList<Bulletin> details() {
    return this.details;
  }

  @Override
  public String renderDefault(IRenderContext context) {
    return String.format("(%d details)", details.size());
  }

  @Override
  public void aggregateInto(ImmutableList.Builder<Bulletin> destination) {
    for (Bulletin detail : details) {
      detail.aggregateInto(destination);
    }
  }
}
