/*
 * Holds an example value for a media type and offers two ways in. The public constructor validates
 * and throws, while tryCreate validates first and returns a failed Result instead. Both paths meet
 * in the private constructor, whose flag lets tryCreate skip a second check of input it has
 * already checked. The nested Dto collects fields mutably and hands them to tryCreate.
 */
package com.renrilin.poprun;

import com.renrilin.domain.core.ConversionUtils;
import com.renrilin.domain.core.CoreDomainMessages;
import com.renrilin.domain.primitives.ParameterValidation;
import com.renrilin.domain.primitives.Result;
import com.renrilin.domain.primitives.StatusObserver;
import com.renrilin.domain.primitives.Unit;
import com.renrilin.domain.primitives.bulletins.Bulletin;
import com.google.common.base.Objects;

/**
 * Immutable example. value must be non-blank and markup-free; summary is not checked.
 */
public final class OpenApiExample {
    private final String summary;
    private final String value;
    
    public OpenApiExample(
        String summary,
        String value) 
    {
        this(
            summary,
            value,
            true);
    }
    
    /**
     * requiresValidation is false only when called from tryCreate, which has already run
     * validate$$ on the same arguments; any new caller passing false must validate first, or an
     * unchecked value can be stored.
     */
    private OpenApiExample(
        String summary,
        String value,
        boolean requiresValidation) 
    {
        this.summary = summary;
        this.value = value;
        if (requiresValidation) {
            validate$$(
                this.summary,
                this.value)
                    .mapFailure(OpenApiExample::mapValidationFailure)
                    .orThrow();
        }
    }
    
    public final String summary() {
        return summary;
    }
    
    public final String value() {
        return value;
    }
    
    private static Bulletin mapValidationFailure(Bulletin failure) {
        return CoreDomainMessages.valueValidationFailed(OpenApiExample.class.getSimpleName(), failure);
    }
    
    /**
     * Validates first and builds only on success, so invalid input comes back as a failed Result.
     */
    public static Result<OpenApiExample> tryCreate(
        String summary,
        String value) 
    {
        // then runs the constructor lambda only when validation succeeded, and mapFailure adds the
        // class name to whichever failure came back.
        return validate$$(
                summary,
                value)
                    .then(() -> Result.success(new OpenApiExample(
                            summary,
                            value,
                            false)))
                    .mapFailure(OpenApiExample::mapValidationFailure);
    }
    
    public static final Result<Unit> validate$$(
        String summary,
        String value) 
    {
        // summary is passed in but no rule reads it, so any summary, null included, is accepted.
        return Result.success()
                .aggregate(ParameterValidation.notBlank(value, "value").aggregate(ParameterValidation.containsNoMarkup(value, "value")));
    }
    
    
    @Override
    public int hashCode() {
        return Objects.hashCode(
                summary,
                value);
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final OpenApiExample other = (OpenApiExample) obj;
        return Objects.equal(this.summary, other.summary)
            && Objects.equal(this.value, other.value);
    }
    
    
    /**
     * Mutable transfer shape; tryCreate converts it into a validated instance.
     */
    public static final class Dto {
        /**
         * Public and non-final, so the fields hold whatever was last assigned and are read only
         * when tryCreate runs.
         */
        public String summary;
        public String value;
        
        public Result<OpenApiExample> tryCreate() {
            // A fresh StatusObserver is made on each call and delegates to the static tryCreate
            // through bind, so a value that was never set comes back as a failed Result rather
            // than an exception.
            return new StatusObserver().bind(() -> OpenApiExample.tryCreate(
                    summary,
                    value));
        }
    }
}
