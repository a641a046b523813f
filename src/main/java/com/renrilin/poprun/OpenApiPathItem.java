/*
 * Immutable value for one API path entry, holding a summary, a description, an x_hidden flag and
 * optional get and post operations. Construction goes through validate$$ by one of two routes. The
 * private constructor validates and throws on failure. tryCreate and tryCreateSafely validate
 * beforehand and return a Result. Dto converts its nested operation DTOs while reporting to a
 * StatusObserver and then calls tryCreateSafely; Essence is a mutable builder from from(), or
 * pre-filled from with().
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
 * Equality and hashing use all five fields, so two path items with equal summaries, descriptions,
 * flags and operations compare equal.
 */
public final class OpenApiPathItem {
    private final String summary;
    private final String description;
    /**
     * Primitive here, so a built item always holds true or false; null can only appear on the
     * Boolean-taking paths, where validate$$ rejects it.
     */
    private final boolean x_hidden;
    private final OpenApiOperation get;
    private final OpenApiOperation post;
    
    public OpenApiPathItem(
        String summary,
        String description,
        boolean x_hidden,
        OpenApiOperation get,
        OpenApiOperation post) 
    {
        this(
            summary,
            description,
            x_hidden,
            get,
            post,
            true);
    }
    
    /**
     * requiresValidation is false only when tryCreate or tryCreateSafely have just run validate$$
     * on the same arguments.
     */
    private OpenApiPathItem(
        String summary,
        String description,
        boolean x_hidden,
        OpenApiOperation get,
        OpenApiOperation post,
        boolean requiresValidation) 
    {
        this.summary = summary;
        this.description = description;
        this.x_hidden = x_hidden;
        this.get = get;
        this.post = post;
        if (requiresValidation) {
            // mapValidationFailure tags a failed check with the class name, and orThrow then turns
            // it into an exception.
            validate$$(
                this.summary,
                this.description,
                this.x_hidden,
                this.get,
                this.post)
                    .mapFailure(OpenApiPathItem::mapValidationFailure)
                    .orThrow();
        }
    }
    
    public final String summary() {
        return summary;
    }
    
    public final String description() {
        return description;
    }
    
    public final boolean x_hidden() {
        return x_hidden;
    }
    
    public final OpenApiOperation get() {
        return get;
    }
    
    public final OpenApiOperation post() {
        return post;
    }
    
    /**
     * Each with-method builds a new instance through the public constructor with one field
     * replaced, so validation runs again and the receiver stays unchanged.
     */
    public final OpenApiPathItem withSummary(String value) {
        return new OpenApiPathItem(
                value,
                description,
                x_hidden,
                get,
                post);
    }
    
    public final OpenApiPathItem withDescription(String value) {
        return new OpenApiPathItem(
                summary,
                value,
                x_hidden,
                get,
                post);
    }
    
    public final OpenApiPathItem withX_hidden(boolean value) {
        return new OpenApiPathItem(
                summary,
                description,
                value,
                get,
                post);
    }
    
    public final OpenApiPathItem withGet(OpenApiOperation value) {
        return new OpenApiPathItem(
                summary,
                description,
                x_hidden,
                value,
                post);
    }
    
    public final OpenApiPathItem withPost(OpenApiOperation value) {
        return new OpenApiPathItem(
                summary,
                description,
                x_hidden,
                get,
                value);
    }
    
    /**
     * Wraps the failure with the name OpenApiPathItem through
     * CoreDomainMessages.valueValidationFailed.
     */
    private static Bulletin mapValidationFailure(Bulletin failure) {
        return CoreDomainMessages.valueValidationFailed(OpenApiPathItem.class.getSimpleName(), failure);
    }
    
    /**
     * The only check in validate$$ is notNull on x_hidden, and a boxed primitive always passes it,
     * so the outcome here does not depend on summary, description, get or post.
     */
    public static Result<OpenApiPathItem> tryCreate(
        String summary,
        String description,
        boolean x_hidden,
        OpenApiOperation get,
        OpenApiOperation post) 
    {
        return validate$$(
                summary,
                description,
                x_hidden,
                get,
                post)
                    .then(() -> Result.success(new OpenApiPathItem(
                            summary,
                            description,
                            x_hidden,
                            get,
                            post,
                            false)))
                    .mapFailure(OpenApiPathItem::mapValidationFailure);
    }
    
    /**
     * Takes x_hidden as a Boolean so Dto can pass an absent value; a null is caught by notNull in
     * validate$$ and returned as a failure wrapped by mapValidationFailure.
     */
    public static Result<OpenApiPathItem> tryCreateSafely(
        String summary,
        String description,
        Boolean x_hidden,
        OpenApiOperation get,
        OpenApiOperation post) 
    {
        return validate$$(
                summary,
                description,
                x_hidden,
                get,
                post)
                    .then(() -> Result.success(new OpenApiPathItem(
                            summary,
                            description,
                            x_hidden,
                            get,
                            post,
                            false)))
                    .mapFailure(OpenApiPathItem::mapValidationFailure);
    }
    
    /**
     * Only x_hidden is checked; summary, description, get and post may all be null, so a path item
     * with neither operation passes.
     */
    public static final Result<Unit> validate$$(
        String summary,
        String description,
        Boolean x_hidden,
        OpenApiOperation get,
        OpenApiOperation post) 
    {
        return Result.success()
                .aggregate(ParameterValidation.notNull(x_hidden, "x_hidden"));
    }
    
    
    @Override
    public int hashCode() {
        return Objects.hashCode(
                summary,
                description,
                x_hidden,
                get,
                post);
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final OpenApiPathItem other = (OpenApiPathItem) obj;
        return Objects.equal(this.summary, other.summary)
            && Objects.equal(this.description, other.description)
            && Objects.equal(this.x_hidden, other.x_hidden)
            && Objects.equal(this.get, other.get)
            && Objects.equal(this.post, other.post);
    }
    
    
    /**
     * Input holder whose get and post are themselves DTOs; its flag field is named xHidden and is
     * passed as x_hidden.
     */
    public static final class Dto {
        public String summary;
        public String description;
        public Boolean xHidden;
        public OpenApiOperation.Dto get;
        public OpenApiOperation.Dto post;
        
        public Result<OpenApiPathItem> tryCreate() {
            final StatusObserver status = new StatusObserver();
            // Each operation DTO goes through OpenApiOperation.Dto::tryCreate and reports to the
            // shared status; both conversions run before bind is called.
            final OpenApiOperation get = ConversionUtils.conv(
                    this.get,
                    OpenApiOperation.Dto::tryCreate,
                    status);
            final OpenApiOperation post = ConversionUtils.conv(
                    this.post,
                    OpenApiOperation.Dto::tryCreate,
                    status);
            // bind wraps the final tryCreateSafely call, which receives the converted operations
            // held in the locals, not the DTO fields.
            return status.bind(() -> OpenApiPathItem.tryCreateSafely(
                    summary,
                    description,
                    xHidden,
                    get,
                    post));
        }
    }
    
    
    /**
     * New builder with null strings and operations and x_hidden false; create() on it passes
     * validate$$, because its only check, notNull on x_hidden, sees a boxed false.
     */
    public static Essence from() {
        return new Essence();
    }
    
    /**
     * Copies this item's five fields into a builder so some of them can be changed.
     */
    public Essence with() {
        return new Essence(this);
    }
    
    public final static class Essence {
        private String summary;
        private String description;
        private boolean x_hidden;
        private OpenApiOperation get;
        private OpenApiOperation post;
        
        private Essence() {}
        
        private Essence(OpenApiPathItem original) {
            this.summary = original.summary;
            this.description = original.description;
            this.x_hidden = original.x_hidden;
            this.get = original.get;
            this.post = original.post;
        }
        
        public Essence summary(String value) {
            this.summary = value;
            return this;
        }
        
        public Essence description(String value) {
            this.description = value;
            return this;
        }
        
        public Essence x_hidden(boolean value) {
            this.x_hidden = value;
            return this;
        }
        
        public Essence get(OpenApiOperation value) {
            this.get = value;
            return this;
        }
        
        public Essence post(OpenApiOperation value) {
            this.post = value;
            return this;
        }
        
        /**
         * Returns failures as a Result, with validation done once before construction.
         */
        public Result<OpenApiPathItem> tryCreate() {
            return OpenApiPathItem.tryCreate(
                    summary,
                    description,
                    x_hidden,
                    get,
                    post);
        }
        
        /**
         * Validates inside the constructor and throws on failure.
         */
        public OpenApiPathItem create() {
            return new OpenApiPathItem(
                    summary,
                    description,
                    x_hidden,
                    get,
                    post,
                    true);
        }
    }
}
