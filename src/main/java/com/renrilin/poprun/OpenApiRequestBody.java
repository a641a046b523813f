/*
 * Describes a request body as an immutable value: an optional description, a map of media types
 * and a required flag. The constructor stores the fields, validates them and throws on failure,
 * with the failure wrapped under the class name. The media types in the map were checked by their
 * own constructors, so here only the map itself is checked.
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
 * Immutable request body. content must be non-null; description is not checked.
 */
public final class OpenApiRequestBody {
    private final String description;
    private final ImmutableMap<String,OpenApiMediaType> content;
    /**
     * Primitive, so a built body always carries a definite true or false.
     */
    private final boolean required;
    
    public OpenApiRequestBody(
        String description,
        ImmutableMap<String,OpenApiMediaType> content,
        boolean required) 
    {
        this.description = description;
        this.content = Preconditions.select(content);
        this.required = required;
        validate$$(
            this.description,
            this.content,
            this.required)
                .mapFailure(OpenApiRequestBody::mapValidationFailure)
                .orThrow();
    }
    
    public final String description() {
        return description;
    }
    
    public final ImmutableMap<String,OpenApiMediaType> content() {
        return content;
    }
    
    public final boolean required() {
        return required;
    }
    
    private static Bulletin mapValidationFailure(Bulletin failure) {
        return CoreDomainMessages.valueValidationFailed(OpenApiRequestBody.class.getSimpleName(), failure);
    }
    
    /**
     * required is taken boxed, so the primitive field is autoboxed on the way in; description is
     * not read by any rule.
     */
    public static final Result<Unit> validate$$(
        String description,
        ImmutableMap<String,OpenApiMediaType> content,
        Boolean required) 
    {
        return Result.success()
                .aggregate(ParameterValidation.notNull(content, "content"))
                .aggregate(ParameterValidation.notNull(required, "required"));
    }
    
    
    @Override
    public int hashCode() {
        // required is autoboxed for hashing and compared boxed in equals, which keeps the two
        // consistent.
        return Objects.hashCode(
                description,
                content,
                required);
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final OpenApiRequestBody other = (OpenApiRequestBody) obj;
        return Objects.equal(this.description, other.description)
            && Objects.equal(this.content, other.content)
            && Objects.equal(this.required, other.required);
    }
}
