/*
 * Checks how a rejected value's failure is rendered, and how aggregates count and flatten their
 * parts.
 */
package com.renrilin.domain.primitives.bulletins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.renrilin.domain.core.CoreDomainMessages;
import com.renrilin.poprun.OpenApiSchemaEnumDef;
import com.google.common.collect.ImmutableList;
import org.junit.jupiter.api.Test;

class BulletinTest {

  @Test
  void rejectedValueThrowsAMessageNamingTheTypeAndTheFailingFields() {
    BulletinException thrown = assertThrows(BulletinException.class,
        () -> new OpenApiSchemaEnumDef(" ", "<b>date</b>", null, null, ImmutableList.of()));

    assertEquals("'OpenApiSchemaEnumDef' validation failed: 'type' must not be blank; "
        + "'format' must not contain markup", thrown.getMessage());
    CoreDomainMessages.ValueValidationFailed failure =
        assertInstanceOf(CoreDomainMessages.ValueValidationFailed.class, thrown.failure());
    assertEquals("OpenApiSchemaEnumDef", failure.typeName());
    assertEquals(2, failure.details().size());
    assertInstanceOf(CoreDomainMessages.InputMustNotBeBlank.class, failure.details().get(0));
    assertInstanceOf(CoreDomainMessages.ContainsMarkup.class, failure.details().get(1));
  }

  @Test
  void aggregateRendersItsCountAndFlattensNestedAggregates() {
    Bulletin a = CoreDomainMessages.inputMissing("a");
    Bulletin b = CoreDomainMessages.inputMustNotBeBlank("b");
    Bulletin c = CoreDomainMessages.containsMarkup("c");
    AggregateBulletin aggregate =
        new AggregateBulletin(ImmutableList.of(a, new AggregateBulletin(ImmutableList.of(b, c))));

    // The default rendering counts only direct children, two here, even though the nested
    // aggregate holds two more.
    assertEquals("(2 details)", aggregate.renderDefault(RenderContexts.DEFAULT));
    ImmutableList.Builder<Bulletin> leaves = ImmutableList.builder();
    // aggregateInto adds only leaves, so the nested aggregate is replaced by b and c, and the list
    // reads a, b, c.
    aggregate.aggregateInto(leaves);
    assertEquals(ImmutableList.of(a, b, c), leaves.build());
  }
}
