/*
 * Holds the top-level parts of an OpenAPI document as immutable fields and checks them in the
 * constructor. The constructor stores its arguments, then runs validate$$ on the stored fields. It
 * wraps any failure as a ValueValidationFailed named "OpenApi" and throws it as a
 * BulletinException, so a constructed instance has always passed the checks. validate$$ is also
 * public and static, so callers can test values without the exception. equals and hashCode use the
 * same six fields, which gives a JSON round trip an equality to check against.
 */
package com.renrilin.poprun;

import com.renrilin.domain.core.CoreDomainMessages;
import com.renrilin.domain.primitives.ParameterValidation;
import com.renrilin.domain.primitives.Preconditions;
import com.renrilin.domain.primitives.Result;
import com.renrilin.domain.primitives.Unit;
import com.renrilin.domain.primitives.bulletins.Bulletin;
import com.google.common.base.Objects;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

/**
 * Immutable root of an OpenAPI document. openapi must be non-blank and markup-free; info, servers,
 * paths, components and tags must be non-null.
 */
public final class OpenApi {
    private final String openapi;
    private final OpenApiInfo info;
    private final ImmutableList<OpenApiServer> servers;
    private final ImmutableMap<String,OpenApiPathItem> paths;
    private final OpenApiComponents components;
    private final ImmutableList<OpenApiTag> tags;
    
    public OpenApi(
        String openapi,
        OpenApiInfo info,
        ImmutableList<OpenApiServer> servers,
        ImmutableMap<String,OpenApiPathItem> paths,
        OpenApiComponents components,
        ImmutableList<OpenApiTag> tags) 
    {
        this.openapi = openapi;
        this.info = info;
        // select passes the collection through unchanged, so a null list or map still reaches
        // validation and is reported there instead of failing here.
        this.servers = Preconditions.select(servers);
        this.paths = Preconditions.select(paths);
        this.components = components;
        this.tags = Preconditions.select(tags);
        // Validation must follow the assignments, because it checks the stored values, and a
        // failure throws before the constructor returns.
        validate$$(
            this.openapi,
            this.info,
            this.servers,
            this.paths,
            this.components,
            this.tags)
                .mapFailure(OpenApi::mapValidationFailure)
                .orThrow();
    }
    
    public final String openapi() {
        return openapi;
    }
    
    public final OpenApiInfo info() {
        return info;
    }
    
    public final ImmutableList<OpenApiServer> servers() {
        return servers;
    }
    
    public final ImmutableMap<String,OpenApiPathItem> paths() {
        return paths;
    }
    
    public final OpenApiComponents components() {
        return components;
    }
    
    public final ImmutableList<OpenApiTag> tags() {
        return tags;
    }
    
    /**
     * This flattens the aggregated failure into the details of one bulletin, so every failed field
     * is listed under the type name.
     */
    private static Bulletin mapValidationFailure(Bulletin failure) {
        return CoreDomainMessages.valueValidationFailed(OpenApi.class.getSimpleName(), failure);
    }
    
    public static final Result<Unit> validate$$(
        String openapi,
        OpenApiInfo info,
        ImmutableList<OpenApiServer> servers,
        ImmutableMap<String,OpenApiPathItem> paths,
        OpenApiComponents components,
        ImmutableList<OpenApiTag> tags) 
    {
        // Each check is aggregated rather than chained with then, so all failures are collected.
        // For example, if both the info and the tags checks fail, the result holds two leaves; the
        // two openapi checks can likewise both report.
        return Result.success()
                .aggregate(ParameterValidation.notBlank(openapi, "openapi").aggregate(ParameterValidation.containsNoMarkup(openapi, "openapi")))
                .aggregate(ParameterValidation.notNull(info, "info"))
                .aggregate(ParameterValidation.notNull(servers, "servers"))
                .aggregate(ParameterValidation.notNull(paths, "paths"))
                .aggregate(ParameterValidation.notNull(components, "components"))
                .aggregate(ParameterValidation.notNull(tags, "tags"));
    }
    
    
    @Override
    public int hashCode() {
        // The same six fields as equals are hashed, in the same order, which keeps hashCode
        // consistent with equals.
        return Objects.hashCode(
                openapi,
                info,
                servers,
                paths,
                components,
                tags);
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // getClass is compared instead of using instanceof; since the class is final, both give
        // the same result for a non-null argument.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final OpenApi other = (OpenApi) obj;
        // Collections compare element by element, so equality depends on the nested types' own
        // equals methods.
        return Objects.equal(this.openapi, other.openapi)
            && Objects.equal(this.info, other.info)
            && Objects.equal(this.servers, other.servers)
            && Objects.equal(this.paths, other.paths)
            && Objects.equal(this.components, other.components)
            && Objects.equal(this.tags, other.tags);
    }
}
