/*
 * Immutable value for one API parameter: a name, its location in, an optional description,
 * required and deprecated flags, a style, a schema and named examples. Every instance passes
 * through validate$$ by one of two routes. The public constructor, the with-methods and
 * Essence.create validate inside the private constructor and throw on failure. tryCreate and
 * tryCreateSafely validate first and return a failure as a Result instead. Dto converts its
 * example DTOs while reporting to a StatusObserver and then goes through tryCreateSafely; Essence
 * is a mutable builder, started empty by from() or copied from an instance by with().
 */
package com.renrilin.poprun;

import com.renrilin.domain.core.ConversionUtils;
import com.renrilin.domain.core.CoreDomainMessages;
import com.renrilin.domain.primitives.EssenceUtils;
import com.renrilin.domain.primitives.ParameterValidation;
import com.renrilin.domain.primitives.Preconditions;
import com.renrilin.domain.primitives.Result;
import com.renrilin.domain.primitives.StatusObserver;
import com.renrilin.domain.primitives.Unit;
import com.renrilin.domain.primitives.bulletins.Bulletin;
import com.google.common.base.Objects;
import com.google.common.collect.ImmutableMap;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Equality and hashing cover all eight fields, so instances built from equal inputs compare equal
 * and can serve as map keys.
 */
public final class OpenApiParameter {
    private final String name;
    private final String in;
    private final String description;
    private final boolean required;
    private final boolean deprecated;
    private final String style;
    private final OpenApiSchema schema;
    /**
     * Stored as whatever Preconditions.select returns for the given map; this stored value, not
     * the argument, is what validation, equals and hashCode see.
     */
    private final ImmutableMap<String,OpenApiExample> examples;
    
    /**
     * Always validates, so an invalid set of arguments makes this constructor throw through
     * orThrow instead of returning an unchecked object.
     */
    public OpenApiParameter(
        String name,
        String in,
        String description,
        boolean required,
        boolean deprecated,
        String style,
        OpenApiSchema schema,
        ImmutableMap<String,OpenApiExample> examples) 
    {
        this(
            name,
            in,
            description,
            required,
            deprecated,
            style,
            schema,
            examples,
            true);
    }
    
    /**
     * requiresValidation is false only on the tryCreate and tryCreateSafely paths, which have
     * already run validate$$ on the same arguments; every other caller passes true.
     */
    private OpenApiParameter(
        String name,
        String in,
        String description,
        boolean required,
        boolean deprecated,
        String style,
        OpenApiSchema schema,
        ImmutableMap<String,OpenApiExample> examples,
        boolean requiresValidation) 
    {
        this.name = name;
        this.in = in;
        this.description = description;
        this.required = required;
        this.deprecated = deprecated;
        this.style = style;
        this.schema = schema;
        this.examples = Preconditions.select(examples);
        // Validation reads the assigned fields, after examples has gone through
        // Preconditions.select, so it checks the values the instance will actually hold.
        if (requiresValidation) {
            validate$$(
                this.name,
                this.in,
                this.description,
                this.required,
                this.deprecated,
                this.style,
                this.schema,
                this.examples)
                    .mapFailure(OpenApiParameter::mapValidationFailure)
                    .orThrow();
        }
    }
    
    public final String name() {
        return name;
    }
    
    public final String in() {
        return in;
    }
    
    public final String description() {
        return description;
    }
    
    public final boolean required() {
        return required;
    }
    
    public final boolean deprecated() {
        return deprecated;
    }
    
    public final String style() {
        return style;
    }
    
    public final OpenApiSchema schema() {
        return schema;
    }
    
    public final ImmutableMap<String,OpenApiExample> examples() {
        return examples;
    }
    
    /**
     * Each with-method copies the other seven fields into a new instance through the public
     * constructor, so the replaced value is validated again and an invalid one throws; the
     * receiver is never modified.
     */
    public final OpenApiParameter withName(String value) {
        return new OpenApiParameter(
                value,
                in,
                description,
                required,
                deprecated,
                style,
                schema,
                examples);
    }
    
    public final OpenApiParameter withIn(String value) {
        return new OpenApiParameter(
                name,
                value,
                description,
                required,
                deprecated,
                style,
                schema,
                examples);
    }
    
    public final OpenApiParameter withDescription(String value) {
        return new OpenApiParameter(
                name,
                in,
                value,
                required,
                deprecated,
                style,
                schema,
                examples);
    }
    
    public final OpenApiParameter withRequired(boolean value) {
        return new OpenApiParameter(
                name,
                in,
                description,
                value,
                deprecated,
                style,
                schema,
                examples);
    }
    
    public final OpenApiParameter withDeprecated(boolean value) {
        return new OpenApiParameter(
                name,
                in,
                description,
                required,
                value,
                style,
                schema,
                examples);
    }
    
    public final OpenApiParameter withStyle(String value) {
        return new OpenApiParameter(
                name,
                in,
                description,
                required,
                deprecated,
                value,
                schema,
                examples);
    }
    
    public final OpenApiParameter withSchema(OpenApiSchema value) {
        return new OpenApiParameter(
                name,
                in,
                description,
                required,
                deprecated,
                style,
                value,
                examples);
    }
    
    /**
     * Replaces the whole examples map rather than merging it with the current one.
     */
    public final OpenApiParameter withExamples(ImmutableMap<String,OpenApiExample> value) {
        return new OpenApiParameter(
                name,
                in,
                description,
                required,
                deprecated,
                style,
                schema,
                value);
    }
    
    /**
     * Wraps a validation failure with the simple class name, here OpenApiParameter, through
     * CoreDomainMessages.valueValidationFailed, so the message names the value type that rejected
     * its inputs.
     */
    private static Bulletin mapValidationFailure(Bulletin failure) {
        return CoreDomainMessages.valueValidationFailed(OpenApiParameter.class.getSimpleName(), failure);
    }
    
    /**
     * Non-throwing counterpart of the public constructor: validate$$ runs first and the instance
     * is built inside the lambda handed to then, with requiresValidation false to avoid a second
     * check. The primitive required and deprecated are boxed on the way into validate$$, so their
     * notNull checks cannot fail here.
     */
    public static Result<OpenApiParameter> tryCreate(
        String name,
        String in,
        String description,
        boolean required,
        boolean deprecated,
        String style,
        OpenApiSchema schema,
        ImmutableMap<String,OpenApiExample> examples) 
    {
        return validate$$(
                name,
                in,
                description,
                required,
                deprecated,
                style,
                schema,
                examples)
                    .then(() -> Result.success(new OpenApiParameter(
                            name,
                            in,
                            description,
                            required,
                            deprecated,
                            style,
                            schema,
                            examples,
                            false)))
                    .mapFailure(OpenApiParameter::mapValidationFailure);
    }
    
    /**
     * Same flow as tryCreate, but it takes Boolean wrappers so a flag left unset in Dto arrives as
     * null and is reported by notNull in validate$$. The wrappers are unboxed only when the
     * constructor inside the then lambda is invoked.
     */
    public static Result<OpenApiParameter> tryCreateSafely(
        String name,
        String in,
        String description,
        Boolean required,
        Boolean deprecated,
        String style,
        OpenApiSchema schema,
        ImmutableMap<String,OpenApiExample> examples) 
    {
        return validate$$(
                name,
                in,
                description,
                required,
                deprecated,
                style,
                schema,
                examples)
                    .then(() -> Result.success(new OpenApiParameter(
                            name,
                            in,
                            description,
                            required,
                            deprecated,
                            style,
                            schema,
                            examples,
                            false)))
                    .mapFailure(OpenApiParameter::mapValidationFailure);
    }
    
    /**
     * Each check is evaluated as an argument to aggregate, so all of them run before the chain
     * completes, starting from Result.success(). name, in and style must each pass notBlank and
     * containsNoMarkup, with the markup check aggregated onto the blank check for the same field.
     * required, deprecated, schema and examples need only notNull. description has no check, so
     * null or blank is accepted. Each check gets the field name, for example "in", as its label.
     */
    public static final Result<Unit> validate$$(
        String name,
        String in,
        String description,
        Boolean required,
        Boolean deprecated,
        String style,
        OpenApiSchema schema,
        ImmutableMap<String,OpenApiExample> examples) 
    {
        return Result.success()
                .aggregate(ParameterValidation.notBlank(name, "name").aggregate(ParameterValidation.containsNoMarkup(name, "name")))
                .aggregate(ParameterValidation.notBlank(in, "in").aggregate(ParameterValidation.containsNoMarkup(in, "in")))
                .aggregate(ParameterValidation.notNull(required, "required"))
                .aggregate(ParameterValidation.notNull(deprecated, "deprecated"))
                .aggregate(ParameterValidation.notBlank(style, "style").aggregate(ParameterValidation.containsNoMarkup(style, "style")))
                .aggregate(ParameterValidation.notNull(schema, "schema"))
                .aggregate(ParameterValidation.notNull(examples, "examples"));
    }
    
    
    /**
     * Hashes the same eight fields that equals compares, keeping the two consistent; the boolean
     * fields are boxed for Objects.hashCode.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(
                name,
                in,
                description,
                required,
                deprecated,
                style,
                schema,
                examples);
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Exact class comparison instead of instanceof; because the class is final, this only
        // rejects objects of other types.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final OpenApiParameter other = (OpenApiParameter) obj;
        return Objects.equal(this.name, other.name)
            && Objects.equal(this.in, other.in)
            && Objects.equal(this.description, other.description)
            && Objects.equal(this.required, other.required)
            && Objects.equal(this.deprecated, other.deprecated)
            && Objects.equal(this.style, other.style)
            && Objects.equal(this.schema, other.schema)
            && Objects.equal(this.examples, other.examples);
    }
    
    
    /**
     * Mutable input holder with public fields that tryCreate turns into a validated
     * OpenApiParameter. examples is final and starts as an empty HashMap, so it is never null and
     * callers put entries into it.
     */
    public static final class Dto {
        public String name;
        public String in;
        public String description;
        /**
         * Boolean wrappers let an unset flag stay null and be rejected by validate$$ instead of
         * defaulting to false.
         */
        public Boolean required;
        public Boolean deprecated;
        public String style;
        public OpenApiSchema schema;
        public final Map<String,OpenApiExample.Dto> examples = new HashMap<>();
        
        public Result<OpenApiParameter> tryCreate() {
            // The same status is handed to the example conversion and then wraps the final step
            // through bind, linking the conversion outcome to the Result returned here.
            final StatusObserver status = new StatusObserver();
            // Keys are wrapped by Result::success as they are, and each value goes through
            // OpenApiExample.Dto::tryCreate; the outcomes are reported to status.
            final ImmutableMap<String,OpenApiExample> examples = ConversionUtils.conv(
                    this.examples,
                    Result::success,
                    OpenApiExample.Dto::tryCreate,
                    false,
                    status);
            // The lambda defers tryCreateSafely until status.bind invokes it, after the conversion
            // above; the converted local examples are passed, not the DTO field of the same name.
            return status.bind(() -> OpenApiParameter.tryCreateSafely(
                    name,
                    in,
                    description,
                    required,
                    deprecated,
                    style,
                    schema,
                    examples));
        }
    }
    
    
    /**
     * Empty builder: required and deprecated default to false and the other fields to null, so
     * create() throws until name, in, style and schema hold values that pass validate$$.
     */
    public static Essence from() {
        return new Essence();
    }
    
    /**
     * Builder pre-filled from this instance, so a few fields can be changed and a new validated
     * value built while this one stays as it is.
     */
    public Essence with() {
        return new Essence(this);
    }
    
    public final static class Essence {
        private String name;
        private String in;
        private String description;
        private boolean required;
        private boolean deprecated;
        private String style;
        private OpenApiSchema schema;
        /**
         * Kept as a builder so examples(consumer) can add entries; tryCreate and create turn it
         * into an ImmutableMap with build().
         */
        private ImmutableMap.Builder<String,OpenApiExample> examples;
        
        /**
         * Initialized here so tryCreate and create can call build() even when no examples were
         * supplied, which yields an empty map.
         */
        private Essence() {
            this.examples = new ImmutableMap.Builder<>();
        }
        
        private Essence(OpenApiParameter original) {
            this.name = original.name;
            this.in = original.in;
            this.description = original.description;
            this.required = original.required;
            this.deprecated = original.deprecated;
            this.style = original.style;
            this.schema = original.schema;
            // The original's examples are loaded into a builder through
            // EssenceUtils.initMapBuilder, so later additions go into that builder and the
            // original's immutable map is left as it is.
            this.examples = EssenceUtils.initMapBuilder(original.examples);
        }
        
        public Essence name(String value) {
            this.name = value;
            return this;
        }
        
        public Essence in(String value) {
            this.in = value;
            return this;
        }
        
        public Essence description(String value) {
            this.description = value;
            return this;
        }
        
        public Essence required(boolean value) {
            this.required = value;
            return this;
        }
        
        public Essence deprecated(boolean value) {
            this.deprecated = value;
            return this;
        }
        
        public Essence style(String value) {
            this.style = value;
            return this;
        }
        
        public Essence schema(OpenApiSchema value) {
            this.schema = value;
            return this;
        }
        
        /**
         * Reassigns the builder from the given map, so any examples added earlier are discarded,
         * not merged.
         */
        public Essence examples(Map<String,OpenApiExample> values) {
            this.examples = EssenceUtils.initMapBuilder(values);
            return this;
        }
        
        /**
         * Adds to the current examples: ensureMapBuilder keeps or creates the builder, and the
         * action puts entries into it. A key put twice, including one already copied by with(),
         * makes the later build() throw IllegalArgumentException, because Guava's
         * ImmutableMap.Builder rejects duplicate keys.
         */
        public Essence examples(Consumer<ImmutableMap.Builder<String,OpenApiExample>> action) {
            this.examples = EssenceUtils.ensureMapBuilder(this.examples);
            action.accept(this.examples);
            return this;
        }
        
        /**
         * Reports validation failures as a Result instead of throwing; build() is called on each
         * attempt, so the builder can be corrected and reused after a failure.
         */
        public Result<OpenApiParameter> tryCreate() {
            return OpenApiParameter.tryCreate(
                    name,
                    in,
                    description,
                    required,
                    deprecated,
                    style,
                    schema,
                    examples.build());
        }
        
        /**
         * Throwing counterpart of tryCreate: validation runs in the constructor, and a failure is
         * raised through orThrow.
         */
        public OpenApiParameter create() {
            return new OpenApiParameter(
                    name,
                    in,
                    description,
                    required,
                    deprecated,
                    style,
                    schema,
                    examples.build(),
                    true);
        }
    }
}
