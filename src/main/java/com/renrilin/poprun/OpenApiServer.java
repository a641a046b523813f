/*
 * Holds one validated server entry of an OpenAPI document. The constructor stores url and
 * description, then validates them and throws on failure. equals and hashCode compare both fields
 * by value.
 */
package com.renrilin.poprun;

import com.renrilin.domain.core.CoreDomainMessages;
import com.renrilin.domain.primitives.ParameterValidation;
import com.renrilin.domain.primitives.Result;
import com.renrilin.domain.primitives.Unit;
import com.renrilin.domain.primitives.bulletins.Bulletin;
import com.google.common.base.Objects;

/**
 * Immutable server. url must be non-blank and markup-free; description is not checked.
 */
public final class OpenApiServer {
    private final String url;
    private final String description;
    
    public OpenApiServer(
        String url,
        String description) 
    {
        this.url = url;
        this.description = description;
        // Validation runs before the constructor returns, so an invalid url throws a
        // BulletinException that carries the class name, and no instance is created.
        validate$$(
            this.url,
            this.description)
                .mapFailure(OpenApiServer::mapValidationFailure)
                .orThrow();
    }
    
    public final String url() {
        return url;
    }
    
    public final String description() {
        return description;
    }
    
    private static Bulletin mapValidationFailure(Bulletin failure) {
        // getSimpleName yields OpenApiServer and follows any rename of the class.
        return CoreDomainMessages.valueValidationFailed(OpenApiServer.class.getSimpleName(), failure);
    }
    
    public static final Result<Unit> validate$$(
        String url,
        String description) 
    {
        // description is taken but not checked. A null url passes, because both rules let null
        // through. A blank url fails, and markup in the url adds a second detail beside it.
        return Result.success()
                .aggregate(ParameterValidation.notBlank(url, "url").aggregate(ParameterValidation.containsNoMarkup(url, "url")));
    }
    
    
    @Override
    public int hashCode() {
        return Objects.hashCode(
                url,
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
        final OpenApiServer other = (OpenApiServer) obj;
        return Objects.equal(this.url, other.url)
            && Objects.equal(this.description, other.description);
    }
}
