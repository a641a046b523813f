/*
 * Checks the edge cases of ParameterValidation: range bounds, how each emptiness rule treats null,
 * length limits, regex search and markup detection.
 */
package com.renrilin.domain.primitives;

import static com.renrilin.domain.primitives.ParameterValidation.numberIsInRange;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renrilin.domain.core.CoreDomainMessages;
import java.util.Collection;
import java.util.List;
import org.junit.jupiter.api.Test;

class ParameterValidationTest {

  @Test
  void numberIsInRangeHonoursInclusiveAndExclusiveBounds() {
    // The arguments are value, minimum, whether the minimum is inclusive, maximum, whether the
    // maximum is inclusive, and field name. With both bounds inclusive, 1 and 10 pass.
    assertTrue(numberIsInRange(1, 1, true, 10, true, "n").isSuccess());
    assertTrue(numberIsInRange(10, 1, true, 10, true, "n").isSuccess());
    assertTrue(numberIsInRange(2, 1, false, 9, false, "n").isSuccess());
    // Breaking an inclusive bound reports the Strictly variant, for example 0 against an inclusive
    // minimum of 1. Equalling an exclusive bound reports the plain variant, for example 1 against
    // an exclusive minimum of 1.
    assertInstanceOf(CoreDomainMessages.InputStrictlyLessThanMinimum.class,
        numberIsInRange(0, 1, true, 10, true, "n").failure());
    assertInstanceOf(CoreDomainMessages.InputLessThanMinimum.class,
        numberIsInRange(1, 1, false, 10, true, "n").failure());
    assertInstanceOf(CoreDomainMessages.InputStrictlyGreaterThanMaximum.class,
        numberIsInRange(11, 1, true, 10, true, "n").failure());
    CoreDomainMessages.InputGreaterThanMaximum failure = assertInstanceOf(
        CoreDomainMessages.InputGreaterThanMaximum.class, numberIsInRange(10, 1, true, 10, false, "n").failure());
    // The failure names the field, the value and the bound it had to stay under.
    assertEquals("'n' is 10 but must be less than 10", failure.toString());
  }

  @Test
  void nullPassesTheEmptinessRulesButNotTheRequiredOnes() {
    // The emptiness rules treat null as absent and pass it. Only notNull, notBlankOrNull and
    // notNullOrEmpty reject null, and notBlankOrNull reports it as blank rather than missing.
    assertTrue(ParameterValidation.notEmpty((String) null, "s").isSuccess());
    assertTrue(ParameterValidation.notBlank(null, "s").isSuccess());
    assertTrue(ParameterValidation.notEmpty((Collection) null, "c").isSuccess());
    assertInstanceOf(CoreDomainMessages.InputMissing.class, ParameterValidation.notNull(null, "s").failure());
    assertInstanceOf(CoreDomainMessages.InputMustNotBeBlank.class,
        ParameterValidation.notBlankOrNull(null, "s").failure());
    assertInstanceOf(CoreDomainMessages.InputMissing.class,
        ParameterValidation.notNullOrEmpty(null, "c").failure());

    assertInstanceOf(CoreDomainMessages.InputMustNotBeEmpty.class, ParameterValidation.notEmpty("", "s").failure());
    assertInstanceOf(CoreDomainMessages.InputMustNotBeBlank.class, ParameterValidation.notBlank(" \t", "s").failure());
    assertInstanceOf(CoreDomainMessages.InputCollectionEmpty.class,
        ParameterValidation.notEmpty(List.of(), "c").failure());
    // notNullOrEmpty reports null as missing but an empty list as an empty collection.
    assertInstanceOf(CoreDomainMessages.InputCollectionEmpty.class,
        ParameterValidation.notNullOrEmpty(List.of(), "c").failure());
  }

  @Test
  void hasLengthIncludesBothBounds() {
    // Both bounds are inclusive: in the range 2 to 4, lengths 2 and 4 pass, while 1 and 5 fail.
    assertTrue(ParameterValidation.hasLength("ab", 2, 4, "s").isSuccess());
    assertTrue(ParameterValidation.hasLength("abcd", 2, 4, "s").isSuccess());
    assertInstanceOf(CoreDomainMessages.StringLengthInvalid.class,
        ParameterValidation.hasLength("a", 2, 4, "s").failure());
    assertInstanceOf(CoreDomainMessages.StringLengthInvalid.class,
        ParameterValidation.hasLength("abcde", 2, 4, "s").failure());
  }

  @Test
  void matchesRegexMatchesAnywhereUnlessAnchored() {
    // The pattern is searched for anywhere in the value, so one digit matches abc1. Only anchors
    // force a whole-string match. The third argument describes the pattern.
    assertTrue(ParameterValidation.matchesRegex("abc1", "[0-9]", "a digit", "s").isSuccess());
    assertInstanceOf(CoreDomainMessages.StringNotMatchingRequiredRegex.class,
        ParameterValidation.matchesRegex("abc1", "^[0-9]+$", "digits", "s").failure());
  }

  @Test
  void containsNoMarkupRejectsTagsButNotEntities() {
    // Ampersands, apostrophes and quotes are not markup, and null passes.
    assertTrue(ParameterValidation.containsNoMarkup("Tom & Jerry's \"show\"", "s").isSuccess());
    assertTrue(ParameterValidation.containsNoMarkup(null, "s").isSuccess());
    assertEquals("'s' must not contain markup",
        ParameterValidation.containsNoMarkup("<b>bold</b>", "s").failure().toString());
  }
}
