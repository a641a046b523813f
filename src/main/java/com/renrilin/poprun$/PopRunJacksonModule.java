/*
 * Teaches a Jackson ObjectMapper to write and read two families of immutable value types, the
 * OpenApi document tree and the Bulletin messages, without putting annotations on those classes.
 * When the mapper calls setupModule, each target class is paired with a private abstract mix-in.
 * Jackson copies the annotations from the mix-in's constructor and accessors onto the target by
 * matching their signatures. The two polymorphic roots, Bulletin and OpenApiSchema, carry a
 * "type$" discriminator, and each concrete subtype is named and registered so that reading can
 * turn that name back into a class. Nested values follow the same rules, so a Bulletin's details
 * and a schema's items or properties are each written with their own "type$".
 */
package com.renrilin.poprun$;

import com.renrilin.domain.core.CoreDomainMessages;
import com.renrilin.domain.primitives.bulletins.AggregateBulletin;
import com.renrilin.domain.primitives.bulletins.Bulletin;
import com.renrilin.domain.primitives.diagnostics.Diagnostics;
import com.renrilin.poprun.OpenApi;
import com.renrilin.poprun.OpenApiComponents;
import com.renrilin.poprun.OpenApiContact;
import com.renrilin.poprun.OpenApiExample;
import com.renrilin.poprun.OpenApiInfo;
import com.renrilin.poprun.OpenApiLicense;
import com.renrilin.poprun.OpenApiMediaType;
import com.renrilin.poprun.OpenApiOperation;
import com.renrilin.poprun.OpenApiParameter;
import com.renrilin.poprun.OpenApiPathItem;
import com.renrilin.poprun.OpenApiRequestBody;
import com.renrilin.poprun.OpenApiResponse;
import com.renrilin.poprun.OpenApiSchema;
import com.renrilin.poprun.OpenApiSchemaArrayDef;
import com.renrilin.poprun.OpenApiSchemaBasicDef;
import com.renrilin.poprun.OpenApiSchemaBasicDefWithIntExample;
import com.renrilin.poprun.OpenApiSchemaBasicDefWithStringExample;
import com.renrilin.poprun.OpenApiSchemaEnumDef;
import com.renrilin.poprun.OpenApiSchemaMapDef;
import com.renrilin.poprun.OpenApiSchemaObjectDef;
import com.renrilin.poprun.OpenApiSchemaRef;
import com.renrilin.poprun.OpenApiServer;
import com.renrilin.poprun.OpenApiTag;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.core.util.VersionUtil;
import com.fasterxml.jackson.databind.Module;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

/**
 * Jackson builds and caches serializers per type, so register this module on a mapper before that
 * mapper first handles any of these types. Otherwise the mix-ins may never be seen for a type that
 * is already cached.
 */
public final class PopRunJacksonModule extends Module {

  /**
   * A fixed label handed to Jackson. It is not derived from the class or package, so moving or
   * renaming either leaves it unchanged.
   */
  @Override
  public String getModuleName() {
    return "com.renrilin.poprun.PopRun";
  }

  /**
   * VersionUtil looks for version information that belongs to this class's package. When it finds
   * none it falls back to Jackson's unknown version instead of failing setup.
   */
  @Override
  public Version version() {
    return VersionUtil.versionFor(PopRunJacksonModule.class);
  }

  @Override
  public void setupModule(final SetupContext setupContext) {
    // These record types get no type id. Their mix-ins only name creator arguments and accessors,
    // so the JSON keys are exactly the strings written in the @JsonProperty annotations.
    setupContext.setMixInAnnotations(OpenApi.class, OpenApiMixin.class);
    setupContext.setMixInAnnotations(OpenApiInfo.class, OpenApiInfoMixin.class);
    setupContext.setMixInAnnotations(OpenApiLicense.class, OpenApiLicenseMixin.class);
    setupContext.setMixInAnnotations(OpenApiContact.class, OpenApiContactMixin.class);
    setupContext.setMixInAnnotations(OpenApiServer.class, OpenApiServerMixin.class);
    setupContext.setMixInAnnotations(OpenApiTag.class, OpenApiTagMixin.class);
    setupContext.setMixInAnnotations(OpenApiPathItem.class, OpenApiPathItemMixin.class);
    setupContext.setMixInAnnotations(OpenApiOperation.class, OpenApiOperationMixin.class);
    setupContext.setMixInAnnotations(OpenApiParameter.class, OpenApiParameterMixin.class);
    // OpenApiSchema receives only the @JsonTypeInfo; every concrete schema kind below it needs
    // both a mix-in and a registerSubtypes call. With only the mix-in, writing still emits the
    // subtype's name, but reading a document that contains that name fails on an unknown type id.
    setupContext.setMixInAnnotations(OpenApiSchema.class, OpenApiSchemaMixin.class);
    setupContext.setMixInAnnotations(OpenApiSchemaRef.class, OpenApiSchemaRefMixin.class);
    // Registration uses the class, while the name Jackson resolves comes from the mix-in's
    // @JsonTypeName. The two calls for a subtype therefore belong together.
    setupContext.registerSubtypes(OpenApiSchemaRef.class);
    setupContext.setMixInAnnotations(OpenApiSchemaBasicDef.class, OpenApiSchemaBasicDefMixin.class);
    setupContext.registerSubtypes(OpenApiSchemaBasicDef.class);
    setupContext.setMixInAnnotations(OpenApiSchemaBasicDefWithStringExample.class, OpenApiSchemaBasicDefWithStringExampleMixin.class);
    setupContext.registerSubtypes(OpenApiSchemaBasicDefWithStringExample.class);
    setupContext.setMixInAnnotations(OpenApiSchemaBasicDefWithIntExample.class, OpenApiSchemaBasicDefWithIntExampleMixin.class);
    setupContext.registerSubtypes(OpenApiSchemaBasicDefWithIntExample.class);
    setupContext.setMixInAnnotations(OpenApiSchemaObjectDef.class, OpenApiSchemaObjectDefMixin.class);
    setupContext.registerSubtypes(OpenApiSchemaObjectDef.class);
    setupContext.setMixInAnnotations(OpenApiSchemaArrayDef.class, OpenApiSchemaArrayDefMixin.class);
    setupContext.registerSubtypes(OpenApiSchemaArrayDef.class);
    setupContext.setMixInAnnotations(OpenApiSchemaMapDef.class, OpenApiSchemaMapDefMixin.class);
    setupContext.registerSubtypes(OpenApiSchemaMapDef.class);
    setupContext.setMixInAnnotations(OpenApiSchemaEnumDef.class, OpenApiSchemaEnumDefMixin.class);
    setupContext.registerSubtypes(OpenApiSchemaEnumDef.class);
    setupContext.setMixInAnnotations(OpenApiRequestBody.class, OpenApiRequestBodyMixin.class);
    setupContext.setMixInAnnotations(OpenApiMediaType.class, OpenApiMediaTypeMixin.class);
    setupContext.setMixInAnnotations(OpenApiExample.class, OpenApiExampleMixin.class);
    setupContext.setMixInAnnotations(OpenApiResponse.class, OpenApiResponseMixin.class);
    setupContext.setMixInAnnotations(OpenApiComponents.class, OpenApiComponentsMixin.class);

    // The Bulletin mix-in carries the @JsonTypeInfo, so every message is written with its type name.
    setupContext.setMixInAnnotations(Bulletin.class, BulletinMixin.class);
    // An aggregate reaches the top when a Dto's nested conversions fail, so it is mapped like the
    // messages and written with its details.
    setupContext.setMixInAnnotations(AggregateBulletin.class, AggregateBulletinMixin.class);
    // A details list is declared as ImmutableList<Bulletin>, so reading resolves every element
    // through "type$". The aggregate and every message class that can appear in such a list must
    // be registered, or that element fails to read.
    setupContext.registerSubtypes(AggregateBulletin.class);
    // Each CoreDomainMessages class below follows the same two-step pattern. When adding a new
    // message type, copy both lines and give its mix-in a type name that differs from every other
    // Bulletin name.
    setupContext.setMixInAnnotations(CoreDomainMessages.CouldNotUnmap.class, CouldNotUnmapMixin.class);
    setupContext.registerSubtypes(CoreDomainMessages.CouldNotUnmap.class);
    setupContext.setMixInAnnotations(CoreDomainMessages.CouldNotUnmapEnum.class, CouldNotUnmapEnumMixin.class);
    setupContext.registerSubtypes(CoreDomainMessages.CouldNotUnmapEnum.class);
    setupContext.setMixInAnnotations(CoreDomainMessages.NotAMap.class, NotAMapMixin.class);
    setupContext.registerSubtypes(CoreDomainMessages.NotAMap.class);
    setupContext.setMixInAnnotations(CoreDomainMessages.NotAList.class, NotAListMixin.class);
    setupContext.registerSubtypes(CoreDomainMessages.NotAList.class);
    setupContext.setMixInAnnotations(CoreDomainMessages.InputCollectionEmpty.class, InputCollectionEmptyMixin.class);
    setupContext.registerSubtypes(CoreDomainMessages.InputCollectionEmpty.class);
    setupContext.setMixInAnnotations(CoreDomainMessages.UnexpectedType.class, UnexpectedTypeMixin.class);
    setupContext.registerSubtypes(CoreDomainMessages.UnexpectedType.class);
    setupContext.setMixInAnnotations(CoreDomainMessages.InputLessThanMinimum.class, InputLessThanMinimumMixin.class);
    setupContext.registerSubtypes(CoreDomainMessages.InputLessThanMinimum.class);
    setupContext.setMixInAnnotations(CoreDomainMessages.InputStrictlyLessThanMinimum.class, InputStrictlyLessThanMinimumMixin.class);
    setupContext.registerSubtypes(CoreDomainMessages.InputStrictlyLessThanMinimum.class);
    setupContext.setMixInAnnotations(CoreDomainMessages.InputGreaterThanMaximum.class, InputGreaterThanMaximumMixin.class);
    setupContext.registerSubtypes(CoreDomainMessages.InputGreaterThanMaximum.class);
    setupContext.setMixInAnnotations(CoreDomainMessages.InputStrictlyGreaterThanMaximum.class, InputStrictlyGreaterThanMaximumMixin.class);
    setupContext.registerSubtypes(CoreDomainMessages.InputStrictlyGreaterThanMaximum.class);
    setupContext.setMixInAnnotations(CoreDomainMessages.StringLengthInvalid.class, StringLengthInvalidMixin.class);
    setupContext.registerSubtypes(CoreDomainMessages.StringLengthInvalid.class);
    setupContext.setMixInAnnotations(CoreDomainMessages.InputMissing.class, InputMissingMixin.class);
    setupContext.registerSubtypes(CoreDomainMessages.InputMissing.class);
    setupContext.setMixInAnnotations(CoreDomainMessages.InputMustNotBeEmpty.class, InputMustNotBeEmptyMixin.class);
    setupContext.registerSubtypes(CoreDomainMessages.InputMustNotBeEmpty.class);
    setupContext.setMixInAnnotations(CoreDomainMessages.InputMustNotBeBlank.class, InputMustNotBeBlankMixin.class);
    setupContext.registerSubtypes(CoreDomainMessages.InputMustNotBeBlank.class);
    setupContext.setMixInAnnotations(CoreDomainMessages.StringNotMatchingRequiredRegex.class, StringNotMatchingRequiredRegexMixin.class);
    setupContext.registerSubtypes(CoreDomainMessages.StringNotMatchingRequiredRegex.class);
    // Two different classes share the simple name ValueValidationFailed. Their type names are full
    // dotted paths, so both can sit under Bulletin. A shorter name shared by both would leave
    // reading unable to tell them apart.
    setupContext.setMixInAnnotations(CoreDomainMessages.ValueValidationFailed.class, CoreValueValidationFailedMixin.class);
    setupContext.registerSubtypes(CoreDomainMessages.ValueValidationFailed.class);
    setupContext.setMixInAnnotations(CoreDomainMessages.NotImplemented.class, NotImplementedMixin.class);
    setupContext.registerSubtypes(CoreDomainMessages.NotImplemented.class);
    setupContext.setMixInAnnotations(CoreDomainMessages.ContainsMarkup.class, ContainsMarkupMixin.class);
    setupContext.registerSubtypes(CoreDomainMessages.ContainsMarkup.class);

    // Lives outside CoreDomainMessages but is still a Bulletin, so it gets the same "type$"
    // handling through the inherited BulletinMixin annotation.
    setupContext.setMixInAnnotations(Diagnostics.ValueValidationFailed.class, DiagnosticsValueValidationFailedMixin.class);
    setupContext.registerSubtypes(Diagnostics.ValueValidationFailed.class);
  }

  @JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type$")
  private static abstract class BulletinMixin {}

  /**
   * The type name is a literal string, not computed from the class. Renaming or moving
   * AggregateBulletin keeps the written name, and JSON written earlier still reads back as long as
   * this string stays the same.
   */
  @JsonTypeName("com.renrilin.domain.primitives.bulletins.AggregateBulletin")
  private static abstract class AggregateBulletinMixin {

    @JsonCreator
    public AggregateBulletinMixin(@JsonProperty(value = "details") ImmutableList<Bulletin> details) {
    }

    @JsonProperty(value = "details")
    public abstract ImmutableList<Bulletin> details();
  }

  /**
   * Written with its own details list and the name of the offending input, both kept through the
   * creator on read.
   */
  @JsonTypeName("com.renrilin.domain.core.CoreDomainMessages.ContainsMarkup")
  private static abstract class ContainsMarkupMixin {

    /**
     * Every message creator in this module takes details first, then its own fields, in the order
     * of the target constructor. Key order in the incoming JSON does not matter, because arguments
     * are matched by name.
     */
    @JsonCreator
    public ContainsMarkupMixin(@JsonProperty(value = "details") ImmutableList<Bulletin> details, @JsonProperty(value = "name") String name) {
    }

    @JsonProperty(value = "details")
    public abstract ImmutableList<Bulletin> details();

    @JsonProperty(value = "name")
    public abstract String name();
  }

  /**
   * For example, a CouldNotUnmap with no details and typeName "Order" is written with "type$" set
   * to the dotted name above, "details":[] and "typeName":"Order".
   */
  @JsonTypeName("com.renrilin.domain.core.CoreDomainMessages.CouldNotUnmap")
  private static abstract class CouldNotUnmapMixin {

    @JsonCreator
    public CouldNotUnmapMixin(@JsonProperty(value = "details") ImmutableList<Bulletin> details, @JsonProperty(value = "typeName") String typeName) {
    }

    @JsonProperty(value = "details")
    public abstract ImmutableList<Bulletin> details();

    @JsonProperty(value = "typeName")
    public abstract String typeName();

  }

  /**
   * Extends the CouldNotUnmap shape with originalValue, the input text that did not map. It is a
   * String, so any numeric input arrives here already as text.
   */
  @JsonTypeName("com.renrilin.domain.core.CoreDomainMessages.CouldNotUnmapEnum")
  private static abstract class CouldNotUnmapEnumMixin {

    @JsonCreator
    public CouldNotUnmapEnumMixin(@JsonProperty(value = "details") ImmutableList<Bulletin> details,
                                  @JsonProperty(value = "typeName") String typeName,
                                  @JsonProperty(value = "originalValue") String originalValue) {
    }

    @JsonProperty(value = "details")
    public abstract ImmutableList<Bulletin> details();

    @JsonProperty(value = "typeName")
    public abstract String typeName();

    @JsonProperty(value = "originalValue")
    public abstract String originalValue();

  }

  /**
   * Same two fields as InputMissing, but a separate type name, so a reader can tell an empty
   * collection from an absent input by "type$" alone.
   */
  @JsonTypeName("com.renrilin.domain.core.CoreDomainMessages.InputCollectionEmpty")
  private static abstract class InputCollectionEmptyMixin {

    @JsonCreator
    public InputCollectionEmptyMixin(@JsonProperty(value = "details") ImmutableList<Bulletin> details,
                                     @JsonProperty(value = "name") String name) {
    }

    @JsonProperty(value = "details")
    public abstract ImmutableList<Bulletin> details();

    @JsonProperty(value = "name")
    public abstract String name();
  }

  /**
   * The bounds are long, matching the target constructor. An int here would break the signature
   * match and the creator would no longer be found.
   */
  @JsonTypeName("com.renrilin.domain.core.CoreDomainMessages.InputGreaterThanMaximum")
  private static abstract class InputGreaterThanMaximumMixin {

    /**
     * For example, name "age" with actual 130 and maximum 120 is written as
     * "name":"age","actual":130,"maximum":120 next to "type$" and "details". If "actual" or
     * "maximum" is missing on read, the primitive long becomes 0 under Jackson's defaults.
     */
    @JsonCreator
    public InputGreaterThanMaximumMixin(@JsonProperty(value = "details") ImmutableList<Bulletin> details,
                                        @JsonProperty(value = "name") String name,
                                        @JsonProperty(value = "actual") long actual,
                                        @JsonProperty(value = "maximum") long maximum) {
    }

    @JsonProperty(value = "details")
    public abstract ImmutableList<Bulletin> details();

    @JsonProperty(value = "name")
    public abstract String name();

    @JsonProperty(value = "actual")
    public abstract long actual();

    @JsonProperty(value = "maximum")
    public abstract long maximum();

  }

  /**
   * Mirror of the maximum case. Here minimum is the lower bound that actual fell below, and both
   * are long.
   */
  @JsonTypeName("com.renrilin.domain.core.CoreDomainMessages.InputLessThanMinimum")
  private static abstract class InputLessThanMinimumMixin {

    @JsonCreator
    public InputLessThanMinimumMixin(@JsonProperty(value = "details") ImmutableList<Bulletin> details,
                                     @JsonProperty(value = "name") String name,
                                     @JsonProperty(value = "actual") long actual,
                                     @JsonProperty(value = "minimum") long minimum) {
    }

    @JsonProperty(value = "details")
    public abstract ImmutableList<Bulletin> details();

    @JsonProperty(value = "name")
    public abstract String name();

    @JsonProperty(value = "actual")
    public abstract long actual();

    @JsonProperty(value = "minimum")
    public abstract long minimum();

  }

  /**
   * Carries only the input's name, so absence is reported without any value to echo.
   */
  @JsonTypeName("com.renrilin.domain.core.CoreDomainMessages.InputMissing")
  private static abstract class InputMissingMixin {

    @JsonCreator
    public InputMissingMixin(@JsonProperty(value = "details") ImmutableList<Bulletin> details,
        @JsonProperty(value = "name") String name) {
    }

    @JsonProperty(value = "details")
    public abstract ImmutableList<Bulletin> details();

    @JsonProperty(value = "name")
    public abstract String name();
  }

  /**
   * Kept as its own type next to InputMustNotBeEmpty, so blank and empty inputs stay
   * distinguishable after a round trip through JSON.
   */
  @JsonTypeName("com.renrilin.domain.core.CoreDomainMessages.InputMustNotBeBlank")
  private static abstract class InputMustNotBeBlankMixin {

    @JsonCreator
    public InputMustNotBeBlankMixin(@JsonProperty(value = "details") ImmutableList<Bulletin> details,
                                    @JsonProperty(value = "name") String name) {
    }

    @JsonProperty(value = "details")
    public abstract ImmutableList<Bulletin> details();

    @JsonProperty(value = "name")
    public abstract String name();
  }

  @JsonTypeName("com.renrilin.domain.core.CoreDomainMessages.InputMustNotBeEmpty")
  private static abstract class InputMustNotBeEmptyMixin {

    @JsonCreator
    public InputMustNotBeEmptyMixin(@JsonProperty(value = "details") ImmutableList<Bulletin> details,
        @JsonProperty(value = "name") String name) {
    }

    @JsonProperty(value = "details")
    public abstract ImmutableList<Bulletin> details();

    @JsonProperty(value = "name")
    public abstract String name();
  }

  /**
   * Same fields as InputGreaterThanMaximum under a different type name. The strict and non-strict
   * bound checks therefore differ only in "type$".
   */
  @JsonTypeName("com.renrilin.domain.core.CoreDomainMessages.InputStrictlyGreaterThanMaximum")
  private static abstract class InputStrictlyGreaterThanMaximumMixin {

    @JsonCreator
    public InputStrictlyGreaterThanMaximumMixin(@JsonProperty(value = "details") ImmutableList<Bulletin> details,
                                                @JsonProperty(value = "name") String name,
                                                @JsonProperty(value = "actual") long actual,
                                                @JsonProperty(value = "maximum") long maximum) {
    }

    @JsonProperty(value = "details")
    public abstract ImmutableList<Bulletin> details();

    @JsonProperty(value = "name")
    public abstract String name();

    @JsonProperty(value = "actual")
    public abstract long actual();

    @JsonProperty(value = "maximum")
    public abstract long maximum();

  }

  /**
   * Same fields as InputLessThanMinimum under a different type name, so only "type$" tells the
   * strict lower-bound failure apart.
   */
  @JsonTypeName("com.renrilin.domain.core.CoreDomainMessages.InputStrictlyLessThanMinimum")
  private static abstract class InputStrictlyLessThanMinimumMixin {

    @JsonCreator
    public InputStrictlyLessThanMinimumMixin(@JsonProperty(value = "details") ImmutableList<Bulletin> details,
        @JsonProperty(value = "name") String name,
        @JsonProperty(value = "actual") long actual,
        @JsonProperty(value = "minimum") long minimum) {
    }

    @JsonProperty(value = "details")
    public abstract ImmutableList<Bulletin> details();

    @JsonProperty(value = "name")
    public abstract String name();

    @JsonProperty(value = "actual")
    public abstract long actual();

    @JsonProperty(value = "minimum")
    public abstract long minimum();

  }

  /**
   * For example, a NotAList with no details and actualTypeName "String" is written as "type$" with
   * the name above, "details":[] and "actualTypeName":"String".
   */
  @JsonTypeName("com.renrilin.domain.core.CoreDomainMessages.NotAList")
  private static abstract class NotAListMixin {

    @JsonCreator
    public NotAListMixin(@JsonProperty(value = "details") ImmutableList<Bulletin> details,
                         @JsonProperty(value = "actualTypeName") String actualTypeName) {
    }

    @JsonProperty(value = "details")
    public abstract ImmutableList<Bulletin> details();

    @JsonProperty(value = "actualTypeName")
    public abstract String actualTypeName();

  }

  /**
   * Same shape as NotAList. Only the type name differs, so readers must branch on "type$" rather
   * than on which keys are present.
   */
  @JsonTypeName("com.renrilin.domain.core.CoreDomainMessages.NotAMap")
  private static abstract class NotAMapMixin {

    @JsonCreator
    public NotAMapMixin(@JsonProperty(value = "details") ImmutableList<Bulletin> details,
                        @JsonProperty(value = "actualTypeName") String actualTypeName) {
    }

    @JsonProperty(value = "details")
    public abstract ImmutableList<Bulletin> details();

    @JsonProperty(value = "actualTypeName")
    public abstract String actualTypeName();

  }

  /**
   * Subject is the only field besides details; no expected or actual values travel with it.
   */
  @JsonTypeName("com.renrilin.domain.core.CoreDomainMessages.NotImplemented")
  private static abstract class NotImplementedMixin {

    @JsonCreator
    public NotImplementedMixin(@JsonProperty(value = "details") ImmutableList<Bulletin> details,
                               @JsonProperty(value = "subject") String subject) {
    }

    @JsonProperty(value = "details")
    public abstract ImmutableList<Bulletin> details();

    @JsonProperty(value = "subject")
    public abstract String subject();

  }

  /**
   * Unlike the numeric bound messages, minimum and maximum here are int. The creator and accessors
   * must keep int so they still match the target's signatures.
   */
  @JsonTypeName("com.renrilin.domain.core.CoreDomainMessages.StringLengthInvalid")
  private static abstract class StringLengthInvalidMixin {

    /**
     * If "minimum" or "maximum" is missing on read, the int becomes 0 under Jackson's defaults,
     * which a reader cannot tell apart from a real bound of 0.
     */
    @JsonCreator
    public StringLengthInvalidMixin(@JsonProperty(value = "details") ImmutableList<Bulletin> details,
        @JsonProperty(value = "name") String name,
        @JsonProperty(value = "minimum") int minimum,
        @JsonProperty(value = "maximum") int maximum) {
    }

    @JsonProperty(value = "details")
    public abstract ImmutableList<Bulletin> details();

    @JsonProperty(value = "name")
    public abstract String name();

    @JsonProperty(value = "minimum")
    public abstract int minimum();

    @JsonProperty(value = "maximum")
    public abstract int maximum();
  }

  /**
   * The regex travels as an ordinary JSON string, so its backslashes are escaped on write and
   * restored on read. The description field carries text alongside the pattern.
   */
  @JsonTypeName("com.renrilin.domain.core.CoreDomainMessages.StringNotMatchingRequiredRegex")
  private static abstract class StringNotMatchingRequiredRegexMixin {

    @JsonCreator
    public StringNotMatchingRequiredRegexMixin(@JsonProperty(value = "details") ImmutableList<Bulletin> details,
                                               @JsonProperty(value = "name") String name,
                                               @JsonProperty(value = "regex") String regex,
                                               @JsonProperty(value = "description") String description) {
    }

    @JsonProperty(value = "details")
    public abstract ImmutableList<Bulletin> details();

    @JsonProperty(value = "name")
    public abstract String name();

    @JsonProperty(value = "regex")
    public abstract String regex();

    @JsonProperty(value = "description")
    public abstract String description();
  }


  /**
   * Records both type names as plain strings, so no class lookup happens when the message is read
   * back.
   */
  @JsonTypeName("com.renrilin.domain.core.CoreDomainMessages.UnexpectedType")
  private static abstract class UnexpectedTypeMixin {

    @JsonCreator
    public UnexpectedTypeMixin(@JsonProperty(value = "details") ImmutableList<Bulletin> details,
        @JsonProperty(value = "actualTypeName") String actualTypeName,
        @JsonProperty(value = "expectedTypeName") String expectedTypeName) {
    }

    @JsonProperty(value = "details")
    public abstract ImmutableList<Bulletin> details();

    @JsonProperty(value = "actualTypeName")
    public abstract String actualTypeName();

    @JsonProperty(value = "expectedTypeName")
    public abstract String expectedTypeName();
  }

  /**
   * The mix-in class name differs from the Diagnostics one only because the two targets share a
   * simple name. The "type$" values are what keep them apart in JSON.
   */
  @JsonTypeName("com.renrilin.domain.core.CoreDomainMessages.ValueValidationFailed")
  private static abstract class CoreValueValidationFailedMixin {

    @JsonCreator
    public CoreValueValidationFailedMixin(@JsonProperty(value = "details") ImmutableList<Bulletin> details,
                                          @JsonProperty(value = "typeName") String typeName) {
    }

    @JsonProperty(value = "details")
    public abstract ImmutableList<Bulletin> details();

    @JsonProperty(value = "typeName")
    public abstract String typeName();

  }

  /**
   * Same fields as the CoreDomainMessages variant. Only the package-qualified type name differs.
   */
  @JsonTypeName("com.renrilin.domain.primitives.diagnostics.Diagnostics.ValueValidationFailed")
  private static abstract class DiagnosticsValueValidationFailedMixin {

    @JsonCreator
    public DiagnosticsValueValidationFailedMixin(@JsonProperty(value = "details") ImmutableList<Bulletin> details,
                                                 @JsonProperty(value = "typeName") String typeName) {
    }

    @JsonProperty(value = "details")
    public abstract ImmutableList<Bulletin> details();

    @JsonProperty(value = "typeName")
    public abstract String typeName();

  }


  /**
   * The document root. It has no type id, and none of its accessors carries NON_NULL, so a null
   * servers, components or tags is written as an explicit null unless the mapper's default
   * inclusion says otherwise.
   */
  private static abstract class OpenApiMixin {
    /**
     * ImmutableList and ImmutableMap arguments need a Guava datatype module on the same mapper to
     * be read, and no such module is registered here. The paths map keys are the path strings,
     * each mapped to one path item.
     */
    @JsonCreator
    public OpenApiMixin(@JsonProperty(value = "openapi") String openapi,
                        @JsonProperty(value = "info") OpenApiInfo info,
                        @JsonProperty(value = "servers") ImmutableList<OpenApiServer> servers,
                        @JsonProperty(value = "paths") ImmutableMap<String, OpenApiPathItem> paths,
                        @JsonProperty(value = "components") OpenApiComponents components,
                        @JsonProperty(value = "tags") ImmutableList<OpenApiTag> tags) {
    }

    @JsonProperty(value = "openapi")
    public abstract String openapi();

    @JsonProperty(value = "info")
    public abstract OpenApiInfo info();

    @JsonProperty(value = "servers")
    public abstract ImmutableList<OpenApiServer> servers();

    @JsonProperty(value = "paths")
    public abstract ImmutableMap<String, OpenApiPathItem> paths();

    @JsonProperty(value = "components")
    public abstract OpenApiComponents components();

    @JsonProperty(value = "tags")
    public abstract ImmutableList<OpenApiTag> tags();
  }

  /**
   * Schemas are keyed by name. Each value goes through OpenApiSchemaMixin and so carries its own
   * "type$".
   */
  private static abstract class OpenApiComponentsMixin {
    @JsonCreator
    public OpenApiComponentsMixin(@JsonProperty(value = "schemas") ImmutableMap<String, OpenApiSchema> schemas) {
    }

    @JsonProperty(value = "schemas")
    public abstract ImmutableMap<String, OpenApiSchema> schemas();
  }

  /**
   * For example, a contact with name "Team" and null url and email is written as just
   * {"name":"Team"}. The name itself has no NON_NULL and is written even when null.
   */
  private static abstract class OpenApiContactMixin {
    @JsonCreator
    public OpenApiContactMixin(@JsonProperty(value = "name") String name,
                               @JsonProperty(value = "url") String url,
                               @JsonProperty(value = "email") String email) {
    }

    @JsonProperty(value = "name")
    public abstract String name();

    @JsonProperty(value = "url")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public abstract String url();

    @JsonProperty(value = "email")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public abstract String email();
  }

  /**
   * The value is a String, so an example is always written as a JSON string even when its text is
   * itself JSON. The summary is dropped when null.
   */
  private static abstract class OpenApiExampleMixin {
    @JsonCreator
    public OpenApiExampleMixin(@JsonProperty(value = "summary") String summary,
                               @JsonProperty(value = "value") String value) {
    }

    @JsonProperty(value = "summary")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public abstract String summary();

    @JsonProperty(value = "value")
    public abstract String value();

  }

  /**
   * Title and version are always written. The four optional parts below are dropped from the
   * output when null.
   */
  private static abstract class OpenApiInfoMixin {
    @JsonCreator
    public OpenApiInfoMixin(@JsonProperty(value = "title") String title,
                            @JsonProperty(value = "description") String description,
                            @JsonProperty(value = "termsOfService") String termsOfService,
                            @JsonProperty(value = "contact") OpenApiContact contact,
                            @JsonProperty(value = "license") OpenApiLicense license,
                            @JsonProperty(value = "version") String version) {
    }

    @JsonProperty(value = "title")
    public abstract String title();

    @JsonProperty(value = "description")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public abstract String description();

    @JsonProperty(value = "termsOfService")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public abstract String termsOfService();

    @JsonProperty(value = "contact")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public abstract OpenApiContact contact();

    @JsonProperty(value = "license")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public abstract OpenApiLicense license();

    @JsonProperty(value = "version")
    public abstract String version();
  }

  /**
   * Both fields are written even when null, because neither accessor has NON_NULL.
   */
  private static abstract class OpenApiLicenseMixin {
    @JsonCreator
    public OpenApiLicenseMixin(@JsonProperty(value = "name") String name, @JsonProperty(value = "url") String url) {
    }

    @JsonProperty(value = "name")
    public abstract String name();

    @JsonProperty(value = "url")
    public abstract String url();
  }

  /**
   * The schema is dropped when null, but examples is always written, so an absent map appears as
   * an explicit null.
   */
  private static abstract class OpenApiMediaTypeMixin {
    @JsonCreator
    public OpenApiMediaTypeMixin(@JsonProperty(value = "schema") OpenApiSchema schema,
                                 @JsonProperty(value = "examples") ImmutableMap<String, OpenApiExample> examples) {
    }

    @JsonProperty(value = "schema")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public abstract OpenApiSchema schema();

    @JsonProperty(value = "examples")
    public abstract ImmutableMap<String, OpenApiExample> examples();
  }

  /**
   * The lists and the responses map are always written. Responses are keyed by the status string.
   */
  private static abstract class OpenApiOperationMixin {
    /**
     * Deprecated is a primitive boolean, so it is always written. A missing "deprecated" key reads
     * back as false under Jackson's defaults.
     */
    @JsonCreator
    public OpenApiOperationMixin(@JsonProperty(value = "tags") ImmutableList<String> tags,
                                 @JsonProperty(value = "summary") String summary,
                                 @JsonProperty(value = "description") String description,
                                 @JsonProperty(value = "operationId") String operationId,
                                 @JsonProperty(value = "parameters") ImmutableList<OpenApiParameter> parameters,
                                 @JsonProperty(value = "requestBody") OpenApiRequestBody requestBody,
                                 @JsonProperty(value = "responses") ImmutableMap<String, OpenApiResponse> responses,
                                 @JsonProperty(value = "deprecated") boolean deprecated) {
    }

    @JsonProperty(value = "tags")
    public abstract ImmutableList<String> tags();

    @JsonProperty(value = "summary")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public abstract String summary();

    @JsonProperty(value = "description")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public abstract String description();

    @JsonProperty(value = "operationId")
    public abstract String operationId();

    @JsonProperty(value = "parameters")
    public abstract ImmutableList<OpenApiParameter> parameters();

    @JsonProperty(value = "requestBody")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public abstract OpenApiRequestBody requestBody();

    @JsonProperty(value = "responses")
    public abstract ImmutableMap<String, OpenApiResponse> responses();

    @JsonProperty(value = "deprecated")
    public abstract boolean deprecated();
  }

  /**
   * Required and deprecated are primitive booleans and are always written. Style and schema are
   * written even when null, because their accessors have no NON_NULL.
   */
  private static abstract class OpenApiParameterMixin {
    @JsonCreator
    public OpenApiParameterMixin(@JsonProperty(value = "name") String name,
                                 @JsonProperty(value = "in") String in,
                                 @JsonProperty(value = "description") String description,
                                 @JsonProperty(value = "required") boolean required,
                                 @JsonProperty(value = "deprecated") boolean deprecated,
                                 @JsonProperty(value = "style") String style,
                                 @JsonProperty(value = "schema") OpenApiSchema schema,
                                 @JsonProperty(value = "examples") ImmutableMap<String, OpenApiExample> examples) {
    }

    @JsonProperty(value = "name")
    public abstract String name();

    @JsonProperty(value = "in")
    public abstract String in();

    @JsonProperty(value = "description")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public abstract String description();

    @JsonProperty(value = "required")
    public abstract boolean required();

    @JsonProperty(value = "deprecated")
    public abstract boolean deprecated();

    @JsonProperty(value = "style")
    public abstract String style();

    @JsonProperty(value = "schema")
    public abstract OpenApiSchema schema();

    @JsonProperty(value = "examples")
    public abstract ImmutableMap<String, OpenApiExample> examples();
  }

  /**
   * Only get and post operations are carried. A path item with any other key, such as "put", fails
   * to read under Jackson's default handling of unknown properties.
   */
  private static abstract class OpenApiPathItemMixin {
    /**
     * x_hidden is a primitive boolean, so it is always written and reads as false when absent.
     */
    @JsonCreator
    public OpenApiPathItemMixin(@JsonProperty(value = "summary") String summary,
                                @JsonProperty(value = "description") String description,
                                @JsonProperty(value = "x_hidden") boolean x_hidden,
                                @JsonProperty(value = "get") OpenApiOperation get,
                                @JsonProperty(value = "post") OpenApiOperation post) {
    }

    @JsonProperty(value = "summary")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public abstract String summary();

    @JsonProperty(value = "description")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public abstract String description();

    @JsonProperty(value = "x_hidden")
    public abstract boolean x_hidden();

    @JsonProperty(value = "get")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public abstract OpenApiOperation get();

    @JsonProperty(value = "post")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public abstract OpenApiOperation post();
  }

  /**
   * Content maps a media type string to its OpenApiMediaType. Required is a primitive boolean and
   * is always written.
   */
  private static abstract class OpenApiRequestBodyMixin {
    @JsonCreator
    public OpenApiRequestBodyMixin(@JsonProperty(value = "description") String description,
                                   @JsonProperty(value = "content") ImmutableMap<String, OpenApiMediaType> content,
                                   @JsonProperty(value = "required") boolean required) {
    }

    @JsonProperty(value = "description")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public abstract String description();

    @JsonProperty(value = "content")
    public abstract ImmutableMap<String, OpenApiMediaType> content();

    @JsonProperty(value = "required")
    public abstract boolean required();
  }

  /**
   * Only the description can be omitted. Content is written even when null.
   */
  private static abstract class OpenApiResponseMixin {
    @JsonCreator
    public OpenApiResponseMixin(@JsonProperty(value = "description") String description,
                                @JsonProperty(value = "content") ImmutableMap<String, OpenApiMediaType> content) {
    }

    @JsonProperty(value = "description")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public abstract String description();

    @JsonProperty(value = "content")
    public abstract ImmutableMap<String, OpenApiMediaType> content();
  }

  /**
   * Every schema is written with both "type$" and, for the concrete kinds, its own "type" field.
   * "type$" is the Jackson discriminator used to pick the class on read, while "type" is an
   * ordinary property of the schema. For example, a ref is written as
   * {"type$":"OPEN_API_SCHEMA_REF","ref":...}.
   */
  @JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type$")
  private static abstract class OpenApiSchemaMixin {}

  /**
   * The schema type names are short constants, unlike the dotted Bulletin names. They only need to
   * be unique among OpenApiSchema subtypes.
   */
  @JsonTypeName("OPEN_API_SCHEMA_ARRAY_DEF")
  private static abstract class OpenApiSchemaArrayDefMixin {
    /**
     * items is itself an OpenApiSchema, so an array of arrays nests "type$" at each level.
     * minItems is a boxed Integer, so it can be null and then be dropped, while uniqueItems is a
     * primitive and always written.
     */
    @JsonCreator
    public OpenApiSchemaArrayDefMixin(@JsonProperty(value = "type") String type,
                                      @JsonProperty(value = "description") String description,
                                      @JsonProperty(value = "items") OpenApiSchema items,
                                      @JsonProperty(value = "minItems") Integer minItems,
                                      @JsonProperty(value = "uniqueItems") boolean uniqueItems) {
    }

    @JsonProperty(value = "type")
    public abstract String type();

    @JsonProperty(value = "description")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public abstract String description();

    @JsonProperty(value = "items")
    public abstract OpenApiSchema items();

    @JsonProperty(value = "minItems")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public abstract Integer minItems();

    @JsonProperty(value = "uniqueItems")
    public abstract boolean uniqueItems();
  }

  /**
   * The plainest concrete kind. Only type is always written; format, defaultValue and description
   * are dropped when null.
   */
  @JsonTypeName("OPEN_API_SCHEMA_BASIC_DEF")
  private static abstract class OpenApiSchemaBasicDefMixin {
    @JsonCreator
    public OpenApiSchemaBasicDefMixin(@JsonProperty(value = "type") String type,
                                      @JsonProperty(value = "format") String format,
                                      @JsonProperty(value = "defaultValue") String defaultValue,
                                      @JsonProperty(value = "description") String description) {
    }

    @JsonProperty(value = "type")
    public abstract String type();

    @JsonProperty(value = "format")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public abstract String format();

    @JsonProperty(value = "defaultValue")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public abstract String defaultValue();

    @JsonProperty(value = "description")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public abstract String description();
  }

  /**
   * Identical to the basic kind plus an Integer example. The example is written as a JSON number
   * and dropped when null.
   */
  @JsonTypeName("OPEN_API_SCHEMA_BASIC_DEF_WITH_INT_EXAMPLE")
  private static abstract class OpenApiSchemaBasicDefWithIntExampleMixin {
    @JsonCreator
    public OpenApiSchemaBasicDefWithIntExampleMixin(@JsonProperty(value = "type") String type,
                                                    @JsonProperty(value = "format") String format,
                                                    @JsonProperty(value = "defaultValue") String defaultValue,
                                                    @JsonProperty(value = "description") String description,
                                                    @JsonProperty(value = "example") Integer example) {
    }

    @JsonProperty(value = "type")
    public abstract String type();

    @JsonProperty(value = "format")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public abstract String format();

    @JsonProperty(value = "defaultValue")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public abstract String defaultValue();

    @JsonProperty(value = "description")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public abstract String description();

    @JsonProperty(value = "example")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public abstract Integer example();
  }

  /**
   * Same as the int-example kind except that the example is a String, written as a JSON string.
   * Which class is used decides how the example appears.
   */
  @JsonTypeName("OPEN_API_SCHEMA_BASIC_DEF_WITH_STRING_EXAMPLE")
  private static abstract class OpenApiSchemaBasicDefWithStringExampleMixin {
    @JsonCreator
    public OpenApiSchemaBasicDefWithStringExampleMixin(@JsonProperty(value = "type") String type,
                                                       @JsonProperty(value = "format") String format,
                                                       @JsonProperty(value = "defaultValue") String defaultValue,
                                                       @JsonProperty(value = "description") String description,
                                                       @JsonProperty(value = "example") String example) {
    }

    @JsonProperty(value = "type")
    public abstract String type();

    @JsonProperty(value = "format")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public abstract String format();

    @JsonProperty(value = "defaultValue")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public abstract String defaultValue();

    @JsonProperty(value = "description")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public abstract String description();

    @JsonProperty(value = "example")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public abstract String example();
  }

  /**
   * enumConstants has no NON_NULL, so it is always written, even as null or as an empty list.
   */
  @JsonTypeName("OPEN_API_SCHEMA_ENUM_DEF")
  private static abstract class OpenApiSchemaEnumDefMixin {
    @JsonCreator
    public OpenApiSchemaEnumDefMixin(@JsonProperty(value = "type") String type,
                                     @JsonProperty(value = "format") String format,
                                     @JsonProperty(value = "defaultValue") String defaultValue,
                                     @JsonProperty(value = "description") String description,
                                     @JsonProperty(value = "enumConstants") ImmutableList<String> enumConstants) {
    }

    @JsonProperty(value = "type")
    public abstract String type();

    @JsonProperty(value = "format")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public abstract String format();

    @JsonProperty(value = "defaultValue")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public abstract String defaultValue();

    @JsonProperty(value = "description")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public abstract String description();

    @JsonProperty(value = "enumConstants")
    public abstract ImmutableList<String> enumConstants();
  }

  /**
   * additionalProperties is a nested OpenApiSchema describing every map value. It is always
   * written and carries its own "type$".
   */
  @JsonTypeName("OPEN_API_SCHEMA_MAP_DEF")
  private static abstract class OpenApiSchemaMapDefMixin {
    @JsonCreator
    public OpenApiSchemaMapDefMixin(@JsonProperty(value = "type") String type,
                                    @JsonProperty(value = "description") String description,
                                    @JsonProperty(value = "additionalProperties") OpenApiSchema additionalProperties) {
    }

    @JsonProperty(value = "type")
    public abstract String type();

    @JsonProperty(value = "description")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public abstract String description();

    @JsonProperty(value = "additionalProperties")
    public abstract OpenApiSchema additionalProperties();
  }

  /**
   * properties maps each field name to a nested schema. required lists names and is always
   * written, as is the primitive x_hidden flag.
   */
  @JsonTypeName("OPEN_API_SCHEMA_OBJECT_DEF")
  private static abstract class OpenApiSchemaObjectDefMixin {
    @JsonCreator
    public OpenApiSchemaObjectDefMixin(@JsonProperty(value = "type") String type,
                                       @JsonProperty(value = "x_hidden") boolean x_hidden,
                                       @JsonProperty(value = "required") ImmutableList<String> required,
                                       @JsonProperty(value = "description") String description,
                                       @JsonProperty(value = "properties") ImmutableMap<String, OpenApiSchema> properties) {
    }

    @JsonProperty(value = "type")
    public abstract String type();

    @JsonProperty(value = "x_hidden")
    public abstract boolean x_hidden();

    @JsonProperty(value = "required")
    public abstract ImmutableList<String> required();

    @JsonProperty(value = "description")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public abstract String description();

    @JsonProperty(value = "properties")
    public abstract ImmutableMap<String, OpenApiSchema> properties();
  }

  /**
   * The only kind with no "type" field. Its JSON is just "type$" and "ref", so readers rely on
   * "type$" to recognise it.
   */
  @JsonTypeName("OPEN_API_SCHEMA_REF")
  private static abstract class OpenApiSchemaRefMixin {
    @JsonCreator
    public OpenApiSchemaRefMixin(@JsonProperty(value = "ref") String ref) {
    }

    @JsonProperty(value = "ref")
    public abstract String ref();
  }

  /**
   * The url is always written, while the description is dropped when null.
   */
  private static abstract class OpenApiServerMixin {
    @JsonCreator
    public OpenApiServerMixin(@JsonProperty(value = "url") String url, @JsonProperty(value = "description") String description) {
    }

    @JsonProperty(value = "url")
    public abstract String url();

    @JsonProperty(value = "description")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public abstract String description();
  }

  /**
   * Same two-field shape as a server: the name is always written and the description is dropped
   * when null.
   */
  private static abstract class OpenApiTagMixin {
    @JsonCreator
    public OpenApiTagMixin(@JsonProperty(value = "name") String name, @JsonProperty(value = "description") String description) {
    }

    @JsonProperty(value = "name")
    public abstract String name();

    @JsonProperty(value = "description")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public abstract String description();
  }


}
