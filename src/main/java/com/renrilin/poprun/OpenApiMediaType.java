/*
 * Pairs an optional schema with a map of named examples for one media type, as an immutable value.
 * The constructor stores both, validates them and throws on failure, and only the examples map is
 * checked. The OpenApiExample values inside the map were already checked when each one was built,
 * whether through its constructor or its tryCreate. A null schema is allowed, and equals and
 * hashCode treat it like any other value.
 */
package com.renrilin.poprun;

import com.renrilin.domain.core.CoreDomainMessages;
import com.renrilin.domain.primitives.ParameterValidation;
import com.renrilin.domain.primitives.Preconditions;
import com.renrilin.domain.primitives.Result;
import com.renrilin.domain.primitives.Unit;
import com.renrilin.domain.primitives.bulletins.Bulletin;
import com.google.common.base.Objects;
import com.google.common.collect.ImmutableMap;

/**
 * Immutable media type. examples must be non-null; schema is optional and not checked.
 */
public final class OpenApiMediaType {
    private final OpenApiSchema schema;
    private final ImmutableMap<String,OpenApiExample> examples;
    
    public OpenApiMediaType(
        OpenApiSchema schema,
        ImmutableMap<String,OpenApiExample> examples) 
    {
        this.schema = schema;
        // The map is selected before validation, so the check and the accessor both see the same
        // stored map.
        this.examples = Preconditions.select(examples);
        validate$$(
            this.schema,
            this.examples)
                .mapFailure(OpenApiMediaType::mapValidationFailure)
                .orThrow();
    }
    
    public final OpenApiSchema schema() {
        return schema;
    }
    
    public final ImmutableMap<String,OpenApiExample> examples() {
        return examples;
    }
    
    private static Bulletin mapValidationFailure(Bulletin failure) {
        return CoreDomainMessages.valueValidationFailed(OpenApiMediaType.class.getSimpleName(), failure);
    }
    
    /**
     * schema is taken but not read, and the notNull check on examples is the only rule.
     */
    public static final Result<Unit> validate$$(
        OpenApiSchema schema,
        ImmutableMap<String,OpenApiExample> examples) 
    {
        return Result.success()
                .aggregate(ParameterValidation.notNull(examples, "examples"));
    }
    
    
    @Override
    public int hashCode() {
        return Objects.hashCode(
                schema,
                examples);
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final OpenApiMediaType other = (OpenApiMediaType) obj;
        return Objects.equal(this.schema, other.schema)
            && Objects.equal(this.examples, other.examples);
    }
}
