/*
 * Static checks that each return a Result<Unit>: either success, or a failure carrying a
 * CoreDomainMessages bulletin that names the checked parameter. Apart from notNull, notNullOrEmpty
 * and notBlankOrNull, the string and collection checks let null through as success. A caller that
 * requires a value must therefore add a null check. containsNoMarkup also lets blank strings pass.
 * Callers such as the Diagnostics validation chain several of these results with aggregate so that
 * all failures are gathered together.
 */
package com.renrilin.domain.primitives;

import com.renrilin.domain.core.CoreDomainMessages;

import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * Consolidates domain validation logic.
 */
public final class ParameterValidation {

  private ParameterValidation() {
    // static utility class
  }

  public static final Result<Unit> notNull(Object subject, String name) {

    if (subject == null) {
      return Result.failure(CoreDomainMessages.inputMissing(name));
    } else {
      return Result.success();
    }
  }

  public static final Result<Unit> notEmpty(Collection subject, String name) {

    // A null collection passes here; only an existing but empty collection fails.
    if (subject != null && subject.isEmpty()) {
      return Result.failure(CoreDomainMessages.inputCollectionEmpty(name));
    } else {
      return Result.success();
    }
  }

  public static final Result<Unit> notNullOrEmpty(Collection subject, String name) {

    if (subject == null) {
      return Result.failure(CoreDomainMessages.inputMissing(name));
    } else if (subject.isEmpty()) {
      return Result.failure(CoreDomainMessages.inputCollectionEmpty(name));
    } else {
      return Result.success();
    }
  }

  public static final Result<Unit> numberIsInRange(long value,
                                                   long minimum,
                                                   boolean minimumInclusive,
                                                   long maximum,
                                                   boolean maximumInclusive,
                                                   String name) {

    // With an inclusive minimum, only values strictly below it fail, so with minimum 1, a value of
    // 1 passes and 0 fails. With an exclusive minimum, the minimum itself fails as well, so a
    // value of 1 fails.
    if (value <= minimum) {
      if (minimumInclusive && value != minimum) {
        return Result.failure(CoreDomainMessages.inputStrictlyLessThanMinimum(name, value, minimum));
      } else if (!minimumInclusive) {
        return Result.failure(CoreDomainMessages.inputLessThanMinimum(name, value, minimum));
      }
    }

    // The upper bound mirrors the lower one: with maximum 10 inclusive, 10 passes and 11 fails;
    // with 10 exclusive, 10 already fails.
    if (value >= maximum) {
      if (maximumInclusive && value != maximum) {
        return Result.failure(CoreDomainMessages.inputStrictlyGreaterThanMaximum(name, value, maximum));
      } else if (!maximumInclusive) {
        return Result.failure(CoreDomainMessages.inputGreaterThanMaximum(name, value, maximum));
      }
    }

    return Result.success();
  }

  public static final Result<Unit> notBlankOrNull(String subject, String name) {
    // Fails on null, empty and whitespace-only strings alike, whereas notBlank lets null through.
    if (StringUtils.isBlank(subject)) {
      return Result.failure(CoreDomainMessages.inputMustNotBeBlank(name));
    } else {
      return Result.success();
    }
  }

  public static final Result<Unit> notEmpty(String subject, String name) {
    if (subject == null) {
      return Result.success();
    }
    if (StringUtils.isEmpty(subject)) {
      return Result.failure(CoreDomainMessages.inputMustNotBeEmpty(name));
    } else {
      return Result.success();
    }
  }

  public static final Result<Unit> notBlank(String subject, String name) {
    if (subject == null) {
      return Result.success();
    }
    if (StringUtils.isBlank(subject)) {
      return Result.failure(CoreDomainMessages.inputMustNotBeBlank(name));
    } else {
      return Result.success();
    }
  }

  public static final Result<Unit> hasLength(String subject, int minimum, int maximum, String name) {
    if (subject == null) {
      return Result.success();
    } else if (subject.length() >= minimum && subject.length() <= maximum) {
      return Result.success();
    }
    return Result.failure(CoreDomainMessages.stringLengthInvalid(name, minimum, maximum));
  }

  public static final Result<Unit> matchesRegex(String subject, String regex, String description, String name) {
    if (subject == null) {
      return Result.success();
    }
    // The pattern is compiled on every call, and find() accepts a match anywhere in the string, so
    // an unanchored "[0-9]" accepts "a1b".
    Pattern pattern = Pattern.compile(regex);
    Matcher matcher = pattern.matcher(subject);
    if (!matcher.find()) {
      return Result.failure(CoreDomainMessages.stringNotMatchingRequiredRegex(name, regex, description));
    } else {
      return Result.success();
    }
  }

  public static final Result<Unit> containsNoMarkup(String subject, String name) {
    if (StringUtils.isBlank(subject)) {
      return Result.success();
    }
    // A new sanitizer is created per call; the check fails when the no-markup policy would change
    // the text.
    HTMLSanitizer htmlSanitizer = new HTMLSanitizer();
    if (htmlSanitizer.containsMarkup(subject)) {
      return Result.failure(CoreDomainMessages.containsMarkup(name));
    } else {
      return Result.success();
    }
  }
}
