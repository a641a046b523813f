/*
 * Describes one API operation as an immutable value: its tags, texts, identifier, parameters,
 * request body, responses and deprecation flag. The public constructor validates and throws.
 * tryCreateSafely validates first and returns a failed Result, then builds through the private
 * constructor with validation switched off. The nested Dto gathers raw input in mutable
 * collections and converts tags, parameter DTOs and responses into immutable collections,
 * recording each outcome in one StatusObserver. It then calls tryCreateSafely. Equality and
 * hashing span all eight fields.
 */
package com.renrilin.poprun;

import com.renrilin.domain.core.ConversionUtils;
import com.renrilin.domain.core.CoreDomainMessages;
import com.renrilin.domain.primitives.ParameterValidation;
import com.renrilin.domain.primitives.Preconditions;
import com.renrilin.domain.primitives.Result;
import com.renrilin.domain.primitives.StatusObserver;
import com.renrilin.domain.primitives.Unit;
import com.renrilin.domain.primitives.bulletins.Bulletin;
import com.google.common.base.Objects;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Immutable operation. operationId must be non-blank and markup-free; tags, parameters, responses
 * and deprecated must be non-null. summary, description and requestBody are optional and not
 * checked.
 */
public final class OpenApiOperation {
    /**
     * The collections are Guava immutable types, so the accessors return the fields directly and
     * callers cannot change the operation through them.
     */
    private final ImmutableList<String> tags;
    private final String summary;
    private final String description;
    private final String operationId;
    private final ImmutableList<OpenApiParameter> parameters;
    private final OpenApiRequestBody requestBody;
    private final ImmutableMap<String,OpenApiResponse> responses;
    private final boolean deprecated;
    
    public OpenApiOperation(
        ImmutableList<String> tags,
        String summary,
        String description,
        String operationId,
        ImmutableList<OpenApiParameter> parameters,
        OpenApiRequestBody requestBody,
        ImmutableMap<String,OpenApiResponse> responses,
        boolean deprecated) 
    {
        this(
            tags,
            summary,
            description,
            operationId,
            parameters,
            requestBody,
            responses,
            deprecated,
            true);
    }
    
    /**
     * Both entry points end here; requiresValidation is false only from tryCreateSafely, after
     * validate$$ has already succeeded on the same arguments.
     */
    private OpenApiOperation(
        ImmutableList<String> tags,
        String summary,
        String description,
        String operationId,
        ImmutableList<OpenApiParameter> parameters,
        OpenApiRequestBody requestBody,
        ImmutableMap<String,OpenApiResponse> responses,
        boolean deprecated,
        boolean requiresValidation) 
    {
        // select is applied to each collection before the optional validation, so even the
        // unvalidated path from tryCreateSafely stores collections that went through it.
        this.tags = Preconditions.select(tags);
        this.summary = summary;
        this.description = description;
        this.operationId = operationId;
        this.parameters = Preconditions.select(parameters);
        this.requestBody = requestBody;
        this.responses = Preconditions.select(responses);
        this.deprecated = deprecated;
        if (requiresValidation) {
            // deprecated is autoboxed to a Boolean for this call, which lets the public
            // constructor share validate$$ with the boxed entry point.
            validate$$(
                this.tags,
                this.summary,
                this.description,
                this.operationId,
                this.parameters,
                this.requestBody,
                this.responses,
                this.deprecated)
                    .mapFailure(OpenApiOperation::mapValidationFailure)
                    .orThrow();
        }
    }
    
    public final ImmutableList<String> tags() {
        return tags;
    }
    
    public final String summary() {
        return summary;
    }
    
    public final String description() {
        return description;
    }
    
    public final String operationId() {
        return operationId;
    }
    
    public final ImmutableList<OpenApiParameter> parameters() {
        return parameters;
    }
    
    public final OpenApiRequestBody requestBody() {
        return requestBody;
    }
    
    public final ImmutableMap<String,OpenApiResponse> responses() {
        return responses;
    }
    
    public final boolean deprecated() {
        return deprecated;
    }
    
    private static Bulletin mapValidationFailure(Bulletin failure) {
        return CoreDomainMessages.valueValidationFailed(OpenApiOperation.class.getSimpleName(), failure);
    }
    
    /**
     * Takes a boxed deprecated so that a DTO without the flag fails validation instead of throwing.
     * Unboxing occurs only after notNull has passed.
     */
    public static Result<OpenApiOperation> tryCreateSafely(
        ImmutableList<String> tags,
        String summary,
        String description,
        String operationId,
        ImmutableList<OpenApiParameter> parameters,
        OpenApiRequestBody requestBody,
        ImmutableMap<String,OpenApiResponse> responses,
        Boolean deprecated) 
    {
        // Validation sees the raw arguments, including a possibly null deprecated. For example, a
        // Dto that never set deprecated passes null here: the notNull rule fails, the lambda is
        // skipped, and mapFailure labels the failure with OpenApiOperation.
        return validate$$(
                tags,
                summary,
                description,
                operationId,
                parameters,
                requestBody,
                responses,
                deprecated)
                    .then(() -> Result.success(new OpenApiOperation(
                            tags,
                            summary,
                            description,
                            operationId,
                            parameters,
                            requestBody,
                            responses,
                            deprecated,
                            false)))
                    .mapFailure(OpenApiOperation::mapValidationFailure);
    }
    
    /**
     * Takes deprecated boxed so that the same rules serve both the constructor and
     * tryCreateSafely. Each rule adds its own result through aggregate, and operationId has its
     * blank and markup checks joined before being added. A non-null requestBody was already
     * checked by the OpenApiRequestBody constructor, so it is not checked again here.
     */
    public static final Result<Unit> validate$$(
        ImmutableList<String> tags,
        String summary,
        String description,
        String operationId,
        ImmutableList<OpenApiParameter> parameters,
        OpenApiRequestBody requestBody,
        ImmutableMap<String,OpenApiResponse> responses,
        Boolean deprecated) 
    {
        return Result.success()
                .aggregate(ParameterValidation.notNull(tags, "tags"))
                .aggregate(ParameterValidation.notBlank(operationId, "operationId").aggregate(ParameterValidation.containsNoMarkup(operationId, "operationId")))
                .aggregate(ParameterValidation.notNull(parameters, "parameters"))
                .aggregate(ParameterValidation.notNull(responses, "responses"))
                .aggregate(ParameterValidation.notNull(deprecated, "deprecated"));
    }
    
    
    @Override
    public int hashCode() {
        // deprecated is autoboxed for hashing, matching equals, which compares the boxed values
        // through Objects.equal.
        return Objects.hashCode(
                tags,
                summary,
                description,
                operationId,
                parameters,
                requestBody,
                responses,
                deprecated);
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final OpenApiOperation other = (OpenApiOperation) obj;
        return Objects.equal(this.tags, other.tags)
            && Objects.equal(this.summary, other.summary)
            && Objects.equal(this.description, other.description)
            && Objects.equal(this.operationId, other.operationId)
            && Objects.equal(this.parameters, other.parameters)
            && Objects.equal(this.requestBody, other.requestBody)
            && Objects.equal(this.responses, other.responses)
            && Objects.equal(this.deprecated, other.deprecated);
    }
    
    
    /**
     * Mutable transfer shape. Parameters are converted from their own DTOs; conversion failures are
     * reported together with this object's own validation.
     */
    public static final class Dto {
        /**
         * The collection fields are final and start empty, so conversion never sees a null
         * collection; callers fill them in place instead of assigning new ones.
         */
        public final List<String> tags = new ArrayList<>();
        public String summary;
        public String description;
        public String operationId;
        public final List<OpenApiParameter.Dto> parameters = new ArrayList<>();
        public OpenApiRequestBody requestBody;
        public final Map<String,OpenApiResponse> responses = new HashMap<>();
        /**
         * An unset flag stays null here instead of defaulting to false, which is what lets
         * validation report it.
         */
        public Boolean deprecated;
        
        public Result<OpenApiOperation> tryCreate() {
            // One observer is passed to all three conversions and then binds the final creation,
            // which is how their failures end up in one Result.
            final StatusObserver status = new StatusObserver();
            // Tags need no conversion, so each element is wrapped as a success and only the
            // collection type changes, to ImmutableList.
            final ImmutableList<String> tags = ConversionUtils.conv(
                    this.tags,
                    Result::success,
                    false,
                    status);
            // Each parameter DTO is converted through its own tryCreate, and its outcome is
            // recorded in status.
            final ImmutableList<OpenApiParameter> parameters = ConversionUtils.conv(
                    this.parameters,
                    OpenApiParameter.Dto::tryCreate,
                    false,
                    status);
            // Responses are already domain objects, so both key and value pass through as
            // successes and only the map type changes.
            final ImmutableMap<String,OpenApiResponse> responses = ConversionUtils.conv(
                    this.responses,
                    Result::success,
                    Result::success,
                    false,
                    status);
            // The local tags, parameters and responses shadow the Dto fields of the same names, so
            // the converted immutable collections, not the mutable ones, reach tryCreateSafely.
            // summary, description, operationId, requestBody and deprecated are read straight from
            // the Dto.
            return status.bind(() -> OpenApiOperation.tryCreateSafely(
                    tags,
                    summary,
                    description,
                    operationId,
                    parameters,
                    requestBody,
                    responses,
                    deprecated));
        }
    }
}
