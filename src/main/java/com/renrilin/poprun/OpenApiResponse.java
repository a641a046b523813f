/*
 * Describes one response as an immutable value: an optional description and a map of media types
 * keyed by string. The constructor assigns both fields, runs validate$$ and throws through
 * orThrow, with the failure wrapped under the class name by mapValidationFailure. It has the same
 * shape as OpenApiRequestBody without the required flag, and OpenApiOperation holds its instances
 * keyed by string in its responses map.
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
 * Immutable response. content must be non-null; description is not checked.
 */
public final class OpenApiResponse {
    private final String description;
    private final ImmutableMap<String,OpenApiMediaType> content;
    
    public OpenApiResponse(
        String description,
        ImmutableMap<String,OpenApiMediaType> content) 
    {
        this.description = description;
        // The map is selected before validation, so the notNull rule checks the same stored value
        // the accessor returns.
        this.content = Preconditions.select(content);
        validate$$(
            this.description,
            this.content)
                .mapFailure(OpenApiResponse::mapValidationFailure)
                .orThrow();
    }
    
    public final String description() {
        return description;
    }
    
    public final ImmutableMap<String,OpenApiMediaType> content() {
        return content;
    }
    
    private static Bulletin mapValidationFailure(Bulletin failure) {
        return CoreDomainMessages.valueValidationFailed(OpenApiResponse.class.getSimpleName(), failure);
    }
    
    public static final Result<Unit> validate$$(
        String description,
        ImmutableMap<String,OpenApiMediaType> content) 
    {
        // description is accepted and not read; the notNull check on content is the only rule.
        return Result.success()
                .aggregate(ParameterValidation.notNull(content, "content"));
    }
    
    
    @Override
    public int hashCode() {
        return Objects.hashCode(
                description,
                content);
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final OpenApiResponse other = (OpenApiResponse) obj;
        return Objects.equal(this.description, other.description)
            && Objects.equal(this.content, other.content);
    }
}
