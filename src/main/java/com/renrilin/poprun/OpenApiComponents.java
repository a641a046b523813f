/*
 * Holds the named schema map of an API description as an immutable value that is checked once, on
 * construction. The constructor stores the map and then runs validate$$. Any failure is wrapped by
 * mapValidationFailure and thrown by orThrow, so no instance is ever returned with a map that
 * failed the check.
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
 * Immutable components section. schemas must be non-null.
 */
public final class OpenApiComponents {
    private final ImmutableMap<String,OpenApiSchema> schemas;
    
    public OpenApiComponents(
        ImmutableMap<String,OpenApiSchema> schemas) 
    {
        this.schemas = Preconditions.select(schemas);
        // Validation runs on the stored field after assignment, so it checks exactly the value the
        // accessor will later return.
        validate$$(
            this.schemas)
                .mapFailure(OpenApiComponents::mapValidationFailure)
                .orThrow();
    }
    
    public final ImmutableMap<String,OpenApiSchema> schemas() {
        return schemas;
    }
    
    private static Bulletin mapValidationFailure(Bulletin failure) {
        return CoreDomainMessages.valueValidationFailed(OpenApiComponents.class.getSimpleName(), failure);
    }
    
    /**
     * Public and static so callers can check a map before constructing anything; the notNull check
     * on schemas is the only rule applied.
     */
    public static final Result<Unit> validate$$(
        ImmutableMap<String,OpenApiSchema> schemas) 
    {
        return Result.success()
                .aggregate(ParameterValidation.notNull(schemas, "schemas"));
    }
    
    
    @Override
    public int hashCode() {
        return Objects.hashCode(
                schemas);
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final OpenApiComponents other = (OpenApiComponents) obj;
        return Objects.equal(this.schemas, other.schemas);
    }
}
