/*
 * Holds the descriptive header of an API document as an immutable value: title, version and an
 * optional description, terms of service, contact and license. Construction assigns all six fields
 * and then runs validate$$, throwing through orThrow with the failure wrapped under the class
 * name. Contact and license arrive already built, and each of those ran its own checks in its own
 * constructor, so this class does not check them again.
 */
package com.renrilin.poprun;

import com.renrilin.domain.core.CoreDomainMessages;
import com.renrilin.domain.primitives.ParameterValidation;
import com.renrilin.domain.primitives.Result;
import com.renrilin.domain.primitives.Unit;
import com.renrilin.domain.primitives.bulletins.Bulletin;
import com.google.common.base.Objects;

/**
 * Immutable document info. title and version must be non-blank and markup-free; description,
 * termsOfService, contact and license are optional and not checked.
 */
public final class OpenApiInfo {
    private final String title;
    private final String description;
    private final String termsOfService;
    private final OpenApiContact contact;
    private final OpenApiLicense license;
    private final String version;
    
    public OpenApiInfo(
        String title,
        String description,
        String termsOfService,
        OpenApiContact contact,
        OpenApiLicense license,
        String version) 
    {
        this.title = title;
        this.description = description;
        this.termsOfService = termsOfService;
        this.contact = contact;
        this.license = license;
        this.version = version;
        // Validation runs only after every field is set, and a throw here means the constructor
        // never returns an instance.
        validate$$(
            this.title,
            this.description,
            this.termsOfService,
            this.contact,
            this.license,
            this.version)
                .mapFailure(OpenApiInfo::mapValidationFailure)
                .orThrow();
    }
    
    public final String title() {
        return title;
    }
    
    public final String description() {
        return description;
    }
    
    public final String termsOfService() {
        return termsOfService;
    }
    
    public final OpenApiContact contact() {
        return contact;
    }
    
    public final OpenApiLicense license() {
        return license;
    }
    
    public final String version() {
        return version;
    }
    
    private static Bulletin mapValidationFailure(Bulletin failure) {
        return CoreDomainMessages.valueValidationFailed(OpenApiInfo.class.getSimpleName(), failure);
    }
    
    /**
     * description, termsOfService, contact and license are accepted but not read by any rule.
     * Title and version each get the same pair of checks, blank and markup, which are joined
     * before the pair is added to the overall result.
     */
    public static final Result<Unit> validate$$(
        String title,
        String description,
        String termsOfService,
        OpenApiContact contact,
        OpenApiLicense license,
        String version) 
    {
        return Result.success()
                .aggregate(ParameterValidation.notBlank(title, "title").aggregate(ParameterValidation.containsNoMarkup(title, "title")))
                .aggregate(ParameterValidation.notBlank(version, "version").aggregate(ParameterValidation.containsNoMarkup(version, "version")));
    }
    
    
    @Override
    public int hashCode() {
        // Hash and equality include the nested contact and license, so two infos match only when
        // those nested values are also equal by their own equals.
        return Objects.hashCode(
                title,
                description,
                termsOfService,
                contact,
                license,
                version);
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final OpenApiInfo other = (OpenApiInfo) obj;
        return Objects.equal(this.title, other.title)
            && Objects.equal(this.description, other.description)
            && Objects.equal(this.termsOfService, other.termsOfService)
            && Objects.equal(this.contact, other.contact)
            && Objects.equal(this.license, other.license)
            && Objects.equal(this.version, other.version);
    }
}
