/*
 * Holds one validated tag of an OpenAPI document. The constructor stores name and description,
 * then validates them and throws on failure. equals and hashCode compare both fields by value.
 */
package com.renrilin.poprun;

import com.renrilin.domain.core.CoreDomainMessages;
import com.renrilin.domain.primitives.ParameterValidation;
import com.renrilin.domain.primitives.Result;
import com.renrilin.domain.primitives.Unit;
import com.renrilin.domain.primitives.bulletins.Bulletin;
import com.google.common.base.Objects;

/**
 * Immutable tag. name must be non-blank and markup-free; description is not checked.
 */
public final class OpenApiTag {
    private final String name;
    private final String description;
    
    public OpenApiTag(
        String name,
        String description) 
    {
        this.name = name;
        this.description = description;
        // Because this runs before the constructor returns, an invalid name throws a
        // BulletinException naming OpenApiTag, and no instance is created.
        validate$$(
            this.name,
            this.description)
                .mapFailure(OpenApiTag::mapValidationFailure)
                .orThrow();
    }
    
    public final String name() {
        return name;
    }
    
    public final String description() {
        return description;
    }
    
    private static Bulletin mapValidationFailure(Bulletin failure) {
        // getSimpleName yields OpenApiTag and follows any rename of the class.
        return CoreDomainMessages.valueValidationFailed(OpenApiTag.class.getSimpleName(), failure);
    }
    
    public static final Result<Unit> validate$$(
        String name,
        String description) 
    {
        // description is taken but not checked. A null name passes both rules, while a blank name
        // fails, and markup in the name adds a second detail.
        return Result.success()
                .aggregate(ParameterValidation.notBlank(name, "name").aggregate(ParameterValidation.containsNoMarkup(name, "name")));
    }
    
    
    @Override
    public int hashCode() {
        return Objects.hashCode(
                name,
                description);
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final OpenApiTag other = (OpenApiTag) obj;
        return Objects.equal(this.name, other.name)
            && Objects.equal(this.description, other.description);
    }
}
