/*
 * Provides factory methods for the ValueValidationFailed bulletin, an immutable value holding
 * detail bulletins and the name of the type whose validation failed. Construction runs validate$$,
 * which requires details to be non-null and typeName to be neither blank nor markup. The public
 * constructor and Essence.create validate on construction. tryCreate instead returns the outcome
 * as a Result and calls the private constructor without repeating the check. Essence is a mutable
 * builder: from() starts empty, with() copies an instance, and its setters change the fields
 * before a new instance is built. The default rendering quotes the type name, so "Email" renders
 * as "'Email' validation failed".
 */
package com.renrilin.domain.primitives.diagnostics;

import com.renrilin.domain.core.CoreDomainMessages;
import com.renrilin.domain.primitives.EssenceUtils;
import com.renrilin.domain.primitives.ParameterValidation;
import com.renrilin.domain.primitives.Preconditions;
import com.renrilin.domain.primitives.Result;
import com.renrilin.domain.primitives.Unit;
import com.renrilin.domain.primitives.bulletins.Bulletin;
import com.renrilin.domain.primitives.bulletins.FunctionRenderer;
import com.renrilin.domain.primitives.bulletins.IDefaultRenderable;
import com.renrilin.domain.primitives.bulletins.IRenderContext;
import com.renrilin.domain.primitives.bulletins.LiteralRenderer;
import com.renrilin.domain.primitives.bulletins.RenderContexts;
import com.renrilin.domain.primitives.bulletins.TextTemplate;
import com.google.common.base.Objects;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterators;

import java.util.Collection;
import java.util.function.Consumer;

public final class Diagnostics {

  /**
   * The varargs array is copied into an ImmutableList, which rejects null elements.
   */
  public static ValueValidationFailed valueValidationFailed(String typeName, Bulletin... details) {
    return new ValueValidationFailed(ImmutableList.copyOf(details), typeName);
  }

  public static ValueValidationFailed valueValidationFailed(String typeName, ImmutableList<Bulletin> details) {
    return new ValueValidationFailed(details, typeName);
  }

  public static final class ValueValidationFailed extends Bulletin implements IDefaultRenderable {

    public static final class Dto {
    }

    private final ImmutableList<Bulletin> details;
    private final String typeName;

    public ValueValidationFailed(ImmutableList<Bulletin> details, String typeName) {
      this(details, typeName, true);
    }

    private ValueValidationFailed(ImmutableList<Bulletin> details, String typeName, boolean requiresValidation) {
      this.details = Preconditions.select(details);
      this.typeName = typeName;

      if (requiresValidation) {
        // Any failure is wrapped in a bulletin naming ValueValidationFailed before orThrow, so the
        // reported error identifies this type.
        validate$$(this.details, this.typeName)
            .mapFailure(ValueValidationFailed::mapValidationFailure)
            .orThrow();
      }
    }

    @Override
    public final ImmutableList<Bulletin> details() {
      return this.details;
    }

    public final String typeName() {
      return this.typeName;
    }

    /**
     * Each wither returns a new instance that goes through the validating constructor again.
     */
    public final ValueValidationFailed withDetails(ImmutableList<Bulletin> value) {
      return new ValueValidationFailed(value, this.typeName);
    }

    public final ValueValidationFailed withTypeName(String value) {
      return new ValueValidationFailed(this.details, value);
    }

    private static Bulletin mapValidationFailure(Bulletin failure) {
      return CoreDomainMessages.valueValidationFailed("ValueValidationFailed", failure);
    }

    /**
     * Attempts to create an instance of ValueValidationFailed
     */
    public static Result<ValueValidationFailed> tryCreate(ImmutableList<Bulletin> details,
                                                          String typeName) {
      // The private constructor is passed false because validate$$ has just checked these same
      // arguments.
      return validate$$(details, typeName)
          .then(() -> Result.success(new ValueValidationFailed(details, typeName, false)))
          .mapFailure(ValueValidationFailed::mapValidationFailure);
    }

    /**
     * Performs validation using the same rules as the <code>tryCreate()</code> function.
     */
    public static final Result<Unit> validate$$(ImmutableList<Bulletin> details,
                                                String typeName) {
      // A null typeName passes both string checks, since notBlank and containsNoMarkup accept
      // null, so only null details fail on absence.
      return Result.success()
          .aggregate(ParameterValidation.notNull(details, "details"))
          .aggregate(
              ParameterValidation.notBlank(typeName, "typeName")
                  .aggregate(ParameterValidation.containsNoMarkup(typeName, "typeName"))
          );
    }

    @Override
    public int hashCode() {
      return Objects.hashCode(this.details, this.typeName);
    }

    /**
     * Compares the details list and typeName by value, consistent with hashCode above.
     */
    @Override
    public boolean equals(Object obj) {
      if (obj == null) {
        return false;
      }
      if (getClass() != obj.getClass()) {
        return false;
      }

      final ValueValidationFailed other = (ValueValidationFailed) obj;
      return Objects.equal(this.details, other.details)
          && Objects.equal(this.typeName, other.typeName);
    }

    public static ValueValidationFailed.Essence from() {

      return new ValueValidationFailed.Essence();
    }

    public ValueValidationFailed.Essence with() {

      return new ValueValidationFailed.Essence(this);
    }

    public static final class Essence {

      /**
       * The array and collection setters replace this builder outright, while the Consumer setter
       * hands it to the caller to edit.
       */
      private ImmutableList.Builder<Bulletin> details;
      private String typeName;

      private Essence() {
        details = ImmutableList.builder();
      }

      private Essence(ValueValidationFailed original) {
        details = EssenceUtils.initListBuilder(original.details);
        typeName = original.typeName;
      }

      public ValueValidationFailed.Essence details(Bulletin... values) {
        // Replaces any earlier details rather than appending to them.
        details = EssenceUtils.initListBuilder(Iterators.forArray(values));
        return this;
      }

      public ValueValidationFailed.Essence details(Collection<Bulletin> values) {
        details = EssenceUtils.initListBuilder(values);
        return this;
      }

      public ValueValidationFailed.Essence details(Consumer<ImmutableList.Builder<Bulletin>> action) {
        // The builder given to the action is also stored back into details, so what the action
        // adds is part of the list built later.
        action.accept(details = EssenceUtils.ensureListBuilder(details));
        return this;
      }

      public ValueValidationFailed.Essence typeName(String value) {
        typeName = value;
        return this;
      }

      public Result<ValueValidationFailed> tryCreate() {
        // Failures come back as a Result here, whereas create() below validates in the
        // constructor.
        return ValueValidationFailed.tryCreate(details.build(), typeName);
      }

      public ValueValidationFailed create() {
        return new ValueValidationFailed(details.build(), typeName, true);
      }
    }

    /**
     * A single template shared by all instances renders the literal quote, the typeName, and the
     * closing literal in sequence.
     */
    private static final TextTemplate<ValueValidationFailed> defaultTemplate =
      new TextTemplate<ValueValidationFailed>(
        new LiteralRenderer<>("'"),
        new FunctionRenderer<>(x -> x.typeName(), null),
        new LiteralRenderer<>("' validation failed")
      );

    @Override
    public String renderDefault(IRenderContext ctx) {
      return defaultTemplate.render(this, ctx);
    }

    @Override
    public String toString() {
      // BulletinException builds its message from this text, so a thrown failure reads like
      // "'Email' validation failed".
      return renderDefault(RenderContexts.DEFAULT);
    }
  }
}
