/*
 * Defines bulletin types for missing, empty, blank, out-of-range, mis-shaped, wrongly typed or
 * markup-bearing input, plus static factories for the commonly used ones. Each type stores a
 * details list and the values it names, and renderDefault formats them with String.format,
 * ignoring the context. Bulletin.toString appends the rendered details after a colon, so nesting
 * shows up in the text. valueValidationFailed is the one factory that fills details; the others
 * create leaves.
 */
package com.renrilin.domain.core;

import com.renrilin.domain.primitives.bulletins.Bulletin;
import com.renrilin.domain.primitives.bulletins.IRenderContext;
import com.google.common.collect.ImmutableList;

/**
 * The messages that report failures in the domain primitives and the value classes. Each renders
 * as one plain sentence naming the field and the values.
 */
public final class CoreDomainMessages {

  private CoreDomainMessages() {
    // static factories and message types
  }

  /**
   * From here to containsMarkup each factory passes an empty details list, so the bulletin is a
   * leaf and its toString is just its own sentence.
   */
  public static InputMissing inputMissing(String name) {
    return new InputMissing(ImmutableList.of(), name);
  }

  public static InputCollectionEmpty inputCollectionEmpty(String name) {
    return new InputCollectionEmpty(ImmutableList.of(), name);
  }

  /**
   * The actual and limit values are kept as longs so that int and long inputs fit; they are
   * printed with %d, unchanged.
   */
  public static InputLessThanMinimum inputLessThanMinimum(String name, long actual, long minimum) {
    return new InputLessThanMinimum(ImmutableList.of(), name, actual, minimum);
  }

  public static InputStrictlyLessThanMinimum inputStrictlyLessThanMinimum(String name, long actual, long minimum) {
    return new InputStrictlyLessThanMinimum(ImmutableList.of(), name, actual, minimum);
  }

  public static InputGreaterThanMaximum inputGreaterThanMaximum(String name, long actual, long maximum) {
    return new InputGreaterThanMaximum(ImmutableList.of(), name, actual, maximum);
  }

  public static InputStrictlyGreaterThanMaximum inputStrictlyGreaterThanMaximum(String name, long actual, long maximum) {
    return new InputStrictlyGreaterThanMaximum(ImmutableList.of(), name, actual, maximum);
  }

  public static InputMustNotBeEmpty inputMustNotBeEmpty(String name) {
    return new InputMustNotBeEmpty(ImmutableList.of(), name);
  }

  public static InputMustNotBeBlank inputMustNotBeBlank(String name) {
    return new InputMustNotBeBlank(ImmutableList.of(), name);
  }

  /**
   * The bulletin carries only the allowed bounds and not the string's actual length.
   */
  public static StringLengthInvalid stringLengthInvalid(String name, int minimum, int maximum) {
    return new StringLengthInvalid(ImmutableList.of(), name, minimum, maximum);
  }

  public static StringNotMatchingRequiredRegex stringNotMatchingRequiredRegex(String name, String regex, String description) {
    return new StringNotMatchingRequiredRegex(ImmutableList.of(), name, regex, description);
  }

  public static ContainsMarkup containsMarkup(String name) {
    return new ContainsMarkup(ImmutableList.of(), name);
  }

  /**
   * The failure's leaves become the details, so several field failures are listed under one type
   * name.
   */
  public static ValueValidationFailed valueValidationFailed(String typeName, Bulletin failure) {
    ImmutableList.Builder<Bulletin> details = ImmutableList.builder();
    // A plain bulletin adds itself, while an aggregate adds its details. For example, an aggregate
    // of InputMustNotBeBlank and ContainsMarkup for "openapi", wrapped with typeName "OpenApi",
    // renders as "'OpenApi' validation failed: 'openapi' must not be blank; 'openapi' must not
    // contain markup".
    failure.aggregateInto(details);
    return new ValueValidationFailed(details.build(), typeName);
  }

  /**
   * No factory exists for this type or the next three, so callers construct them directly and
   * choose their details, which toString then appends.
   */
  public static final class CouldNotUnmap extends Bulletin {

    private final ImmutableList<Bulletin> details;
    private final String typeName;

    public CouldNotUnmap(ImmutableList<Bulletin> details, String typeName) {
      this.details = details;
      this.typeName = typeName;
    }

    @Override
    public ImmutableList<Bulletin> details() {
      return details;
    }

    public String typeName() {
      return typeName;
    }

    @Override
    public String renderDefault(IRenderContext context) {
      return String.format("'%s' could not be unmapped", typeName);
    }
  }

  /**
   * Both names are printed inside quotes exactly as given; a null originalValue renders as 'null'.
   */
  public static final class CouldNotUnmapEnum extends Bulletin {

    private final ImmutableList<Bulletin> details;
    private final String typeName;
    private final String originalValue;

    public CouldNotUnmapEnum(ImmutableList<Bulletin> details, String typeName, String originalValue) {
      this.details = details;
      this.typeName = typeName;
      this.originalValue = originalValue;
    }

    @Override
    public ImmutableList<Bulletin> details() {
      return details;
    }

    public String typeName() {
      return typeName;
    }

    public String originalValue() {
      return originalValue;
    }

    @Override
    public String renderDefault(IRenderContext context) {
      return String.format("'%s' could not be unmapped from '%s'", typeName, originalValue);
    }
  }

  /**
   * Only the name of the type that was found is carried; the expected shape is implied by the
   * class and its text.
   */
  public static final class NotAMap extends Bulletin {

    private final ImmutableList<Bulletin> details;
    private final String actualTypeName;

    public NotAMap(ImmutableList<Bulletin> details, String actualTypeName) {
      this.details = details;
      this.actualTypeName = actualTypeName;
    }

    @Override
    public ImmutableList<Bulletin> details() {
      return details;
    }

    public String actualTypeName() {
      return actualTypeName;
    }

    @Override
    public String renderDefault(IRenderContext context) {
      return String.format("'%s' is not a map", actualTypeName);
    }
  }

  public static final class NotAList extends Bulletin {

    private final ImmutableList<Bulletin> details;
    private final String actualTypeName;

    public NotAList(ImmutableList<Bulletin> details, String actualTypeName) {
      this.details = details;
      this.actualTypeName = actualTypeName;
    }

    @Override
    public ImmutableList<Bulletin> details() {
      return details;
    }

    public String actualTypeName() {
      return actualTypeName;
    }

    @Override
    public String renderDefault(IRenderContext context) {
      return String.format("'%s' is not a list", actualTypeName);
    }
  }

  /**
   * It is distinct from InputMustNotBeEmpty; the two only differ in the sentence they render.
   */
  public static final class InputCollectionEmpty extends Bulletin {

    private final ImmutableList<Bulletin> details;
    private final String name;

    public InputCollectionEmpty(ImmutableList<Bulletin> details, String name) {
      this.details = details;
      this.name = name;
    }

    @Override
    public ImmutableList<Bulletin> details() {
      return details;
    }

    public String name() {
      return name;
    }

    @Override
    public String renderDefault(IRenderContext context) {
      return String.format("'%s' must not be an empty collection", name);
    }
  }

  public static final class UnexpectedType extends Bulletin {

    private final ImmutableList<Bulletin> details;
    private final String actualTypeName;
    private final String expectedTypeName;

    /**
     * The argument order is actual first, then expected, and the rendered sentence keeps the same
     * order.
     */
    public UnexpectedType(ImmutableList<Bulletin> details, String actualTypeName, String expectedTypeName) {
      this.details = details;
      this.actualTypeName = actualTypeName;
      this.expectedTypeName = expectedTypeName;
    }

    @Override
    public ImmutableList<Bulletin> details() {
      return details;
    }

    public String actualTypeName() {
      return actualTypeName;
    }

    public String expectedTypeName() {
      return expectedTypeName;
    }

    @Override
    public String renderDefault(IRenderContext context) {
      return String.format("'%s' is not the expected type '%s'", actualTypeName, expectedTypeName);
    }
  }

  public static final class InputLessThanMinimum extends Bulletin {

    private final ImmutableList<Bulletin> details;
    private final String name;
    private final long actual;
    private final long minimum;

    public InputLessThanMinimum(ImmutableList<Bulletin> details, String name, long actual, long minimum) {
      this.details = details;
      this.name = name;
      this.actual = actual;
      this.minimum = minimum;
    }

    @Override
    public ImmutableList<Bulletin> details() {
      return details;
    }

    public String name() {
      return name;
    }

    public long actual() {
      return actual;
    }

    public long minimum() {
      return minimum;
    }

    @Override
    public String renderDefault(IRenderContext context) {
      // For example, name "size", actual 2 and minimum 5 render as "'size' is 2 but must be
      // greater than 5".
      return String.format("'%s' is %d but must be greater than %d", name, actual, minimum);
    }
  }

  public static final class InputStrictlyLessThanMinimum extends Bulletin {

    private final ImmutableList<Bulletin> details;
    private final String name;
    private final long actual;
    private final long minimum;

    public InputStrictlyLessThanMinimum(ImmutableList<Bulletin> details, String name, long actual, long minimum) {
      this.details = details;
      this.name = name;
      this.actual = actual;
      this.minimum = minimum;
    }

    @Override
    public ImmutableList<Bulletin> details() {
      return details;
    }

    public String name() {
      return name;
    }

    public long actual() {
      return actual;
    }

    public long minimum() {
      return minimum;
    }

    @Override
    public String renderDefault(IRenderContext context) {
      // With name "size", actual 2 and minimum 5 this gives "'size' is 2 but must be at least 5".
      return String.format("'%s' is %d but must be at least %d", name, actual, minimum);
    }
  }

  public static final class InputGreaterThanMaximum extends Bulletin {

    private final ImmutableList<Bulletin> details;
    private final String name;
    private final long actual;
    private final long maximum;

    public InputGreaterThanMaximum(ImmutableList<Bulletin> details, String name, long actual, long maximum) {
      this.details = details;
      this.name = name;
      this.actual = actual;
      this.maximum = maximum;
    }

    @Override
    public ImmutableList<Bulletin> details() {
      return details;
    }

    public String name() {
      return name;
    }

    public long actual() {
      return actual;
    }

    public long maximum() {
      return maximum;
    }

    @Override
    public String renderDefault(IRenderContext context) {
      // For example, "size" with actual 9 and maximum 5 renders as "'size' is 9 but must be less
      // than 5".
      return String.format("'%s' is %d but must be less than %d", name, actual, maximum);
    }
  }

  public static final class InputStrictlyGreaterThanMaximum extends Bulletin {

    private final ImmutableList<Bulletin> details;
    private final String name;
    private final long actual;
    private final long maximum;

    public InputStrictlyGreaterThanMaximum(ImmutableList<Bulletin> details, String name, long actual, long maximum) {
      this.details = details;
      this.name = name;
      this.actual = actual;
      this.maximum = maximum;
    }

    @Override
    public ImmutableList<Bulletin> details() {
      return details;
    }

    public String name() {
      return name;
    }

    public long actual() {
      return actual;
    }

    public long maximum() {
      return maximum;
    }

    @Override
    public String renderDefault(IRenderContext context) {
      // With "size", actual 9 and maximum 5 this gives "'size' is 9 but must be at most 5".
      return String.format("'%s' is %d but must be at most %d", name, actual, maximum);
    }
  }

  public static final class StringLengthInvalid extends Bulletin {

    private final ImmutableList<Bulletin> details;
    private final String name;
    private final int minimum;
    private final int maximum;

    public StringLengthInvalid(ImmutableList<Bulletin> details, String name, int minimum, int maximum) {
      this.details = details;
      this.name = name;
      this.minimum = minimum;
      this.maximum = maximum;
    }

    @Override
    public ImmutableList<Bulletin> details() {
      return details;
    }

    public String name() {
      return name;
    }

    public int minimum() {
      return minimum;
    }

    public int maximum() {
      return maximum;
    }

    @Override
    public String renderDefault(IRenderContext context) {
      // For example, "name" with bounds 1 and 64 renders as "'name' must be 1 to 64 characters
      // long".
      return String.format("'%s' must be %d to %d characters long", name, minimum, maximum);
    }
  }

  /**
   * Used for a required value that is null; it names the field only.
   */
  public static final class InputMissing extends Bulletin {

    private final ImmutableList<Bulletin> details;
    private final String name;

    public InputMissing(ImmutableList<Bulletin> details, String name) {
      this.details = details;
      this.name = name;
    }

    @Override
    public ImmutableList<Bulletin> details() {
      return details;
    }

    public String name() {
      return name;
    }

    @Override
    public String renderDefault(IRenderContext context) {
      return String.format("'%s' is missing", name);
    }
  }

  public static final class InputMustNotBeEmpty extends Bulletin {

    private final ImmutableList<Bulletin> details;
    private final String name;

    public InputMustNotBeEmpty(ImmutableList<Bulletin> details, String name) {
      this.details = details;
      this.name = name;
    }

    @Override
    public ImmutableList<Bulletin> details() {
      return details;
    }

    public String name() {
      return name;
    }

    @Override
    public String renderDefault(IRenderContext context) {
      return String.format("'%s' must not be empty", name);
    }
  }

  /**
   * This is the type that notBlank-style checks report for text holding nothing but whitespace,
   * kept apart from the empty case.
   */
  public static final class InputMustNotBeBlank extends Bulletin {

    private final ImmutableList<Bulletin> details;
    private final String name;

    public InputMustNotBeBlank(ImmutableList<Bulletin> details, String name) {
      this.details = details;
      this.name = name;
    }

    @Override
    public ImmutableList<Bulletin> details() {
      return details;
    }

    public String name() {
      return name;
    }

    @Override
    public String renderDefault(IRenderContext context) {
      return String.format("'%s' must not be blank", name);
    }
  }

  public static final class StringNotMatchingRequiredRegex extends Bulletin {

    private final ImmutableList<Bulletin> details;
    private final String name;
    private final String regex;
    private final String description;

    public StringNotMatchingRequiredRegex(ImmutableList<Bulletin> details, String name, String regex, String description) {
      this.details = details;
      this.name = name;
      this.regex = regex;
      this.description = description;
    }

    @Override
    public ImmutableList<Bulletin> details() {
      return details;
    }

    public String name() {
      return name;
    }

    public String regex() {
      return regex;
    }

    public String description() {
      return description;
    }

    @Override
    public String renderDefault(IRenderContext context) {
      // The regex is inserted raw and unquoted, and the description goes in parentheses; a null
      // description prints as "(null)".
      return String.format("'%s' must match %s (%s)", name, regex, description);
    }
  }

  /**
   * Its details arrive already flattened by valueValidationFailed, so each field failure appears
   * once, joined with "; " by toString.
   */
  public static final class ValueValidationFailed extends Bulletin {

    private final ImmutableList<Bulletin> details;
    private final String typeName;

    public ValueValidationFailed(ImmutableList<Bulletin> details, String typeName) {
      this.details = details;
      this.typeName = typeName;
    }

    @Override
    public ImmutableList<Bulletin> details() {
      return details;
    }

    public String typeName() {
      return typeName;
    }

    @Override
    public String renderDefault(IRenderContext context) {
      return String.format("'%s' validation failed", typeName);
    }
  }

  /**
   * The subject is any text naming what is missing; it is printed in quotes as given.
   */
  public static final class NotImplemented extends Bulletin {

    private final ImmutableList<Bulletin> details;
    private final String subject;

    public NotImplemented(ImmutableList<Bulletin> details, String subject) {
      this.details = details;
      this.subject = subject;
    }

    @Override
    public ImmutableList<Bulletin> details() {
      return details;
    }

    public String subject() {
      return subject;
    }

    @Override
    public String renderDefault(IRenderContext context) {
      return String.format("'%s' is not implemented", subject);
    }
  }

  /**
   * Reported by containsNoMarkup checks, for example on a style value holding tags.
   */
  public static final class ContainsMarkup extends Bulletin {

    private final ImmutableList<Bulletin> details;
    private final String name;

    public ContainsMarkup(ImmutableList<Bulletin> details, String name) {
      this.details = details;
      this.name = name;
    }

    @Override
    public ImmutableList<Bulletin> details() {
      return details;
    }

    public String name() {
      return name;
    }

    @Override
    public String renderDefault(IRenderContext context) {
      return String.format("'%s' must not contain markup", name);
    }
  }
}
