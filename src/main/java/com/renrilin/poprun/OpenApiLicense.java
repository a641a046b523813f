/*
 * Holds an API license as an immutable name and url, both required and both checked once when the
 * constructor runs. Unlike OpenApiContact, where url is stored unchecked, here url must pass the
 * same blank and markup checks as name. Failures are wrapped under the class name and thrown by
 * orThrow.
 */
package com.renrilin.poprun;

import com.renrilin.domain.core.CoreDomainMessages;
import com.renrilin.domain.primitives.ParameterValidation;
import com.renrilin.domain.primitives.Result;
import com.renrilin.domain.primitives.Unit;
import com.renrilin.domain.primitives.bulletins.Bulletin;
import com.google.common.base.Objects;

/**
 * Immutable license. name and url must be non-blank and markup-free.
 */
public final class OpenApiLicense {
    private final String name;
    private final String url;
    
    public OpenApiLicense(
        String name,
        String url) 
    {
        this.name = name;
        this.url = url;
        validate$$(
            this.name,
            this.url)
                .mapFailure(OpenApiLicense::mapValidationFailure)
                .orThrow();
    }
    
    public final String name() {
        return name;
    }
    
    public final String url() {
        return url;
    }
    
    /**
     * Gives a failing name or url check the OpenApiLicense label.
     */
    private static Bulletin mapValidationFailure(Bulletin failure) {
        return CoreDomainMessages.valueValidationFailed(OpenApiLicense.class.getSimpleName(), failure);
    }
    
    public static final Result<Unit> validate$$(
        String name,
        String url) 
    {
        // Each field contributes one combined blank-and-markup result, and both results are
        // aggregated, so a license with a valid name but no url still fails construction.
        return Result.success()
                .aggregate(ParameterValidation.notBlank(name, "name").aggregate(ParameterValidation.containsNoMarkup(name, "name")))
                .aggregate(ParameterValidation.notBlank(url, "url").aggregate(ParameterValidation.containsNoMarkup(url, "url")));
    }
    
    
    @Override
    public int hashCode() {
        return Objects.hashCode(
                name,
                url);
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final OpenApiLicense other = (OpenApiLicense) obj;
        return Objects.equal(this.name, other.name)
            && Objects.equal(this.url, other.url);
    }
}
