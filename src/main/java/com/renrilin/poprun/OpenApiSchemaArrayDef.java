/*
 * Immutable schema variant describing an array: a type string, an optional description, the schema
 * of its items, an optional minItems and a uniqueItems flag. It extends OpenApiSchema, so it can
 * be used wherever a schema is expected, including as another array's items. Every construction
 * path runs validate$$, either throwing from the private constructor or returning a Result from
 * tryCreate and tryCreateSafely. Dto feeds loosely typed input into tryCreateSafely, and Essence
 * is a mutable builder through from() and with().
 */
package com.renrilin.poprun;

import com.renrilin.domain.core.CoreDomainMessages;
import com.renrilin.domain.primitives.ParameterValidation;
import com.renrilin.domain.primitives.Result;
import com.renrilin.domain.primitives.StatusObserver;
import com.renrilin.domain.primitives.Unit;
import com.renrilin.domain.primitives.bulletins.Bulletin;
import com.google.common.base.Objects;

/**
 * Equality needs the exact same class and equal values in all five fields, and hashCode uses the
 * same five fields.
 */
public final class OpenApiSchemaArrayDef extends OpenApiSchema {
    private final String type;
    private final String description;
    private final OpenApiSchema items;
    /**
     * An Integer that may be null, meaning no minimum is recorded; validate$$ puts no check on it,
     * so any value is stored as given.
     */
    private final Integer minItems;
    private final boolean uniqueItems;
    
    public OpenApiSchemaArrayDef(
        String type,
        String description,
        OpenApiSchema items,
        Integer minItems,
        boolean uniqueItems) 
    {
        this(
            type,
            description,
            items,
            minItems,
            uniqueItems,
            true);
    }
    
    /**
     * requiresValidation is false only on the tryCreate and tryCreateSafely paths, which already
     * ran validate$$ on the same arguments.
     */
    private OpenApiSchemaArrayDef(
        String type,
        String description,
        OpenApiSchema items,
        Integer minItems,
        boolean uniqueItems,
        boolean requiresValidation) 
    {
        this.type = type;
        this.description = description;
        this.items = items;
        this.minItems = minItems;
        this.uniqueItems = uniqueItems;
        if (requiresValidation) {
            // mapValidationFailure tags a failure with the class name and orThrow then throws it,
            // so no unvalidated instance leaves this constructor.
            validate$$(
                this.type,
                this.description,
                this.items,
                this.minItems,
                this.uniqueItems)
                    .mapFailure(OpenApiSchemaArrayDef::mapValidationFailure)
                    .orThrow();
        }
    }
    
    public final String type() {
        return type;
    }
    
    public final String description() {
        return description;
    }
    
    public final OpenApiSchema items() {
        return items;
    }
    
    public final Integer minItems() {
        return minItems;
    }
    
    public final boolean uniqueItems() {
        return uniqueItems;
    }
    
    /**
     * Each with-method returns a new instance through the public constructor with one field
     * replaced; the result is validated again and an invalid value throws.
     */
    public final OpenApiSchemaArrayDef withType(String value) {
        return new OpenApiSchemaArrayDef(
                value,
                description,
                items,
                minItems,
                uniqueItems);
    }
    
    public final OpenApiSchemaArrayDef withDescription(String value) {
        return new OpenApiSchemaArrayDef(
                type,
                value,
                items,
                minItems,
                uniqueItems);
    }
    
    public final OpenApiSchemaArrayDef withItems(OpenApiSchema value) {
        return new OpenApiSchemaArrayDef(
                type,
                description,
                value,
                minItems,
                uniqueItems);
    }
    
    /**
     * Passing null clears minItems, and this passes validation because minItems is not checked.
     */
    public final OpenApiSchemaArrayDef withMinItems(Integer value) {
        return new OpenApiSchemaArrayDef(
                type,
                description,
                items,
                value,
                uniqueItems);
    }
    
    public final OpenApiSchemaArrayDef withUniqueItems(boolean value) {
        return new OpenApiSchemaArrayDef(
                type,
                description,
                items,
                minItems,
                value);
    }
    
    /**
     * Wraps the failure with the name OpenApiSchemaArrayDef through
     * CoreDomainMessages.valueValidationFailed.
     */
    private static Bulletin mapValidationFailure(Bulletin failure) {
        return CoreDomainMessages.valueValidationFailed(OpenApiSchemaArrayDef.class.getSimpleName(), failure);
    }
    
    /**
     * The primitive uniqueItems is boxed for validate$$, so its notNull check cannot fail here;
     * only type and items decide the outcome.
     */
    public static Result<OpenApiSchemaArrayDef> tryCreate(
        String type,
        String description,
        OpenApiSchema items,
        Integer minItems,
        boolean uniqueItems) 
    {
        return validate$$(
                type,
                description,
                items,
                minItems,
                uniqueItems)
                    .then(() -> Result.success(new OpenApiSchemaArrayDef(
                            type,
                            description,
                            items,
                            minItems,
                            uniqueItems,
                            false)))
                    .mapFailure(OpenApiSchemaArrayDef::mapValidationFailure);
    }
    
    /**
     * Accepts uniqueItems as a Boolean so a value missing from Dto is reported by notNull instead
     * of defaulting; it is unboxed only inside the then lambda.
     */
    public static Result<OpenApiSchemaArrayDef> tryCreateSafely(
        String type,
        String description,
        OpenApiSchema items,
        Integer minItems,
        Boolean uniqueItems) 
    {
        return validate$$(
                type,
                description,
                items,
                minItems,
                uniqueItems)
                    .then(() -> Result.success(new OpenApiSchemaArrayDef(
                            type,
                            description,
                            items,
                            minItems,
                            uniqueItems,
                            false)))
                    .mapFailure(OpenApiSchemaArrayDef::mapValidationFailure);
    }
    
    /**
     * type must pass notBlank and containsNoMarkup, while items and uniqueItems must be non-null;
     * description and minItems are unchecked. Every check is evaluated as an argument to
     * aggregate, so a blank type does not stop the items check from running.
     */
    public static final Result<Unit> validate$$(
        String type,
        String description,
        OpenApiSchema items,
        Integer minItems,
        Boolean uniqueItems) 
    {
        return Result.success()
                .aggregate(ParameterValidation.notBlank(type, "type").aggregate(ParameterValidation.containsNoMarkup(type, "type")))
                .aggregate(ParameterValidation.notNull(items, "items"))
                .aggregate(ParameterValidation.notNull(uniqueItems, "uniqueItems"));
    }
    
    
    @Override
    public int hashCode() {
        return Objects.hashCode(
                type,
                description,
                items,
                minItems,
                uniqueItems);
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final OpenApiSchemaArrayDef other = (OpenApiSchemaArrayDef) obj;
        return Objects.equal(this.type, other.type)
            && Objects.equal(this.description, other.description)
            && Objects.equal(this.items, other.items)
            && Objects.equal(this.minItems, other.minItems)
            && Objects.equal(this.uniqueItems, other.uniqueItems);
    }
    
    
    /**
     * items is a finished OpenApiSchema rather than a DTO, so unlike the other DTOs nothing is
     * converted before validation.
     */
    public static final class Dto {
        public String type;
        public String description;
        public OpenApiSchema items;
        public Integer minItems;
        public Boolean uniqueItems;
        
        public Result<OpenApiSchemaArrayDef> tryCreate() {
            // Nothing is converted or reported to this status before bind runs tryCreateSafely.
            final StatusObserver status = new StatusObserver();
            return status.bind(() -> OpenApiSchemaArrayDef.tryCreateSafely(
                    type,
                    description,
                    items,
                    minItems,
                    uniqueItems));
        }
    }
    
    
    /**
     * Empty builder: create() throws until type and items are set; uniqueItems defaults to false
     * and minItems to null.
     */
    public static Essence from() {
        return new Essence();
    }
    
    /**
     * Builder pre-filled with all five fields of this instance.
     */
    public Essence with() {
        return new Essence(this);
    }
    
    public final static class Essence {
        private String type;
        private String description;
        private OpenApiSchema items;
        private Integer minItems;
        private boolean uniqueItems;
        
        private Essence() {}
        
        private Essence(OpenApiSchemaArrayDef original) {
            this.type = original.type;
            this.description = original.description;
            this.items = original.items;
            this.minItems = original.minItems;
            this.uniqueItems = original.uniqueItems;
        }
        
        public Essence type(String value) {
            this.type = value;
            return this;
        }
        
        public Essence description(String value) {
            this.description = value;
            return this;
        }
        
        public Essence items(OpenApiSchema value) {
            this.items = value;
            return this;
        }
        
        public Essence minItems(Integer value) {
            this.minItems = value;
            return this;
        }
        
        public Essence uniqueItems(boolean value) {
            this.uniqueItems = value;
            return this;
        }
        
        /**
         * Returns failures as a Result, with validation done once before construction.
         */
        public Result<OpenApiSchemaArrayDef> tryCreate() {
            return OpenApiSchemaArrayDef.tryCreate(
                    type,
                    description,
                    items,
                    minItems,
                    uniqueItems);
        }
        
        /**
         * Validates inside the constructor and throws on failure.
         */
        public OpenApiSchemaArrayDef create() {
            return new OpenApiSchemaArrayDef(
                    type,
                    description,
                    items,
                    minItems,
                    uniqueItems,
                    true);
        }
    }
}
