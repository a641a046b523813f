/*
 * Holds an API contact as an immutable value whose name is checked on construction, while url and
 * email are stored as given. The constructor assigns all three fields, calls validate$$ and throws
 * through orThrow after mapValidationFailure tags the failure with the class name. equals and
 * hashCode cover the same three fields, so two contacts match only when all three agree, nulls
 * included.
 */
package com.renrilin.poprun;

import com.renrilin.domain.core.CoreDomainMessages;
import com.renrilin.domain.primitives.ParameterValidation;
import com.renrilin.domain.primitives.Result;
import com.renrilin.domain.primitives.Unit;
import com.renrilin.domain.primitives.bulletins.Bulletin;
import com.google.common.base.Objects;

/**
 * Immutable contact. name must be non-blank and markup-free; url and email are optional and not
 * checked.
 */
public final class OpenApiContact {
    private final String name;
    private final String url;
    private final String email;
    
    public OpenApiContact(
        String name,
        String url,
        String email) 
    {
        this.name = name;
        this.url = url;
        this.email = email;
        validate$$(
            this.name,
            this.url,
            this.email)
                .mapFailure(OpenApiContact::mapValidationFailure)
                .orThrow();
    }
    
    public final String name() {
        return name;
    }
    
    public final String url() {
        return url;
    }
    
    public final String email() {
        return email;
    }
    
    /**
     * Wraps a field-level failure in a value-validation message under the simple class name, so a
     * failing name check is reported against OpenApiContact.
     */
    private static Bulletin mapValidationFailure(Bulletin failure) {
        return CoreDomainMessages.valueValidationFailed(OpenApiContact.class.getSimpleName(), failure);
    }
    
    public static final Result<Unit> validate$$(
        String name,
        String url,
        String email) 
    {
        // url and email are passed in but never inspected; the blank check and the markup check on
        // name are joined into one result before being added.
        return Result.success()
                .aggregate(ParameterValidation.notBlank(name, "name").aggregate(ParameterValidation.containsNoMarkup(name, "name")));
    }
    
    
    @Override
    public int hashCode() {
        return Objects.hashCode(
                name,
                url,
                email);
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final OpenApiContact other = (OpenApiContact) obj;
        return Objects.equal(this.name, other.name)
            && Objects.equal(this.url, other.url)
            && Objects.equal(this.email, other.email);
    }
}
