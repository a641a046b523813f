/*
 * Checks Diagnostics.ValueValidationFailed. Its factory, its tryCreate and its builder all produce
 * equal values. Every route that sets the type name or details validates what it is given.
 */
package com.renrilin.domain.primitives.diagnostics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.renrilin.domain.core.CoreDomainMessages;
import com.renrilin.domain.primitives.bulletins.Bulletin;
import com.renrilin.domain.primitives.bulletins.BulletinException;
import com.google.common.collect.ImmutableList;
import org.junit.jupiter.api.Test;

class DiagnosticsTest {

  private final Bulletin missing = CoreDomainMessages.inputMissing("name");

  @Test
  void valueValidationFailedBuildsAndRendersTheQuotedTypeName() {
    Diagnostics.ValueValidationFailed failed = Diagnostics.valueValidationFailed("Name", missing);

    // toString quotes the type name and leaves the details out.
    assertEquals("'Name' validation failed", failed.toString());
    assertEquals(ImmutableList.of(missing), failed.details());
    // with() copies the value into a builder, so creating from it at once gives an equal value.
    assertEquals(failed, failed.with().create());
    // tryCreate takes the details first and the type name second.
    assertEquals(failed, Diagnostics.ValueValidationFailed.tryCreate(ImmutableList.of(missing), "Name").value());
  }

  @Test
  void markupInTheTypeNameIsRejectedOnEveryPath() {
    // The factory and the with-methods throw on bad input, while both tryCreate routes return a
    // failure instead.
    assertThrows(BulletinException.class, () -> Diagnostics.valueValidationFailed("<b>Name</b>", missing));
    assertFalse(Diagnostics.ValueValidationFailed.tryCreate(ImmutableList.of(), "<b>Name</b>").isSuccess());
    assertFalse(Diagnostics.ValueValidationFailed.from().typeName("<b>Name</b>").tryCreate().isSuccess());
    Diagnostics.ValueValidationFailed valid = Diagnostics.valueValidationFailed("Name");
    assertThrows(BulletinException.class, () -> valid.withTypeName(" "));
    assertThrows(BulletinException.class, () -> valid.withDetails(null));
  }

  @Test
  void essenceDetailsReplaceOrAppend() {
    Bulletin blank = CoreDomainMessages.inputMustNotBeBlank("name");
    Diagnostics.ValueValidationFailed failed = Diagnostics.ValueValidationFailed.from()
        .typeName("Name")
        .details(missing)
        .details(details -> details.add(blank))
        .create();
    assertEquals(ImmutableList.of(missing, blank), failed.details());
    // Passing a whole list replaces the details instead of appending to them.
    assertEquals(ImmutableList.of(blank), failed.with().details(ImmutableList.of(blank)).create().details());
  }
}
