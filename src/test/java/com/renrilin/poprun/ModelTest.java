/*
 * Unit tests for the OpenAPI model classes. They check that constructors, with-copies and builders
 * from from() or with() reject bad fields by throwing BulletinException. They also check that
 * tryCreate gathers every failing field into one ValueValidationFailed instead of stopping at the
 * first. Builders replace a collection when given a whole map or list, but add to it when given a
 * lambda.
 */
package com.renrilin.poprun;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.renrilin.domain.core.CoreDomainMessages;
import com.renrilin.domain.primitives.Result;
import com.renrilin.domain.primitives.bulletins.Bulletin;
import com.renrilin.domain.primitives.bulletins.BulletinException;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class ModelTest {

  private final OpenApiSchema string = new OpenApiSchemaBasicDef("string", null, null, null);
  private final OpenApiExample example = new OpenApiExample(null, "42");

  private OpenApiParameter parameter() {
    // A valid baseline parameter with name "id", in "path", required true, style "simple" and no
    // examples, so a test can change one field and expect only that field to fail.
    return new OpenApiParameter("id", "path", null, true, false, "simple", string, ImmutableMap.of());
  }

  @Test
  void constructorsAndWithCopiesRejectABadField() {
    // With-copies run the same checks as the constructor, so a blank value or a null schema throws
    // rather than giving an invalid copy.
    assertThrows(BulletinException.class, () -> parameter().withIn(" "));
    assertThrows(BulletinException.class, () -> parameter().withSchema(null));
    assertThrows(BulletinException.class, () -> new OpenApiSchemaArrayDef("array", null, null, null, false));
    assertThrows(BulletinException.class, () -> new OpenApiSchemaMapDef("<i>object</i>", null, string));
    assertThrows(BulletinException.class, () -> new OpenApiSchemaRef(""));
    assertEquals("query", parameter().withIn("query").in());
  }

  @Test
  void tryCreateReportsEveryFailingFieldAtOnce() {
    Result<OpenApiParameter> result =
        OpenApiParameter.tryCreate(" ", "<i>path</i>", null, true, false, "simple", null, null);

    CoreDomainMessages.ValueValidationFailed failure =
        assertInstanceOf(CoreDomainMessages.ValueValidationFailed.class, result.failure());
    assertEquals("OpenApiParameter", failure.typeName());
    // The null description is not listed because it is optional. The expected details follow the
    // argument order, so adding or reordering checks changes this list.
    assertEquals(List.of("'name' must not be blank", "'in' must not contain markup", "'schema' is missing",
        "'examples' is missing"), failure.details().stream().map(Bulletin::toString).toList());
  }

  @Test
  void newModelClassesApplyTheirRules() {
    ImmutableMap<String, OpenApiMediaType> content = ImmutableMap.of();
    List<Executable> rejected = List.of(
        () -> new OpenApi("3.0.3", null, ImmutableList.of(), ImmutableMap.of(), null, ImmutableList.of()),
        () -> new OpenApiInfo("Title", null, null, null, null, " "),
        () -> new OpenApiContact("<b>me</b>", null, null),
        () -> new OpenApiLicense("MIT", " "),
        () -> new OpenApiServer("", null),
        () -> new OpenApiTag(" ", null),
        () -> new OpenApiOperation(ImmutableList.of(), null, null, "op", null, null, ImmutableMap.of(), false),
        () -> new OpenApiRequestBody(null, null, true),
        () -> new OpenApiMediaType(string, null),
        () -> new OpenApiExample(null, " "),
        () -> new OpenApiResponse("OK", null),
        () -> new OpenApiComponents(null),
        () -> new OpenApiSchemaBasicDef("string", "<b>f</b>", null, null),
        () -> new OpenApiSchemaBasicDefWithStringExample("", null, null, null, "x"),
        () -> new OpenApiSchemaBasicDefWithIntExample("integer", null, "<i>1</i>", null, 1));
    // The loop stops at the first constructor that does not throw, so only one bad case is
    // reported per run.
    for (Executable constructor : rejected) {
      assertThrows(BulletinException.class, constructor);
    }
    // optional fields are left unchecked
    new OpenApiInfo("Title", null, null, null, null, "1.0");
    new OpenApiMediaType(null, ImmutableMap.of());
    new OpenApiResponse(null, content);
  }

  @Test
  void parameterEssenceCreatesAndReplacesOrAppendsExamples() {
    OpenApiParameter built = OpenApiParameter.from()
        .name("id").in("path").required(true).style("simple").schema(string)
        .examples(Map.of("old", example))
        .examples(Map.of("one", example))
        .examples(examples -> examples.put("two", example))
        .create();

    // The second whole-map call drops "old", and the lambda appends "two", keeping insertion
    // order.
    assertEquals(ImmutableList.of("one", "two"), built.examples().keySet().asList());
    assertEquals(parameter().withExamples(ImmutableMap.of("one", example, "two", example)), built);
    // with() starts a builder from the current values, so building it unchanged gives an equal
    // object.
    assertEquals(built, built.with().tryCreate().value());
    assertEquals(ImmutableMap.of("one", example), built.with().examples(Map.of("one", example)).create().examples());
    // A builder with missing fields gives a failed Result from tryCreate, while create throws.
    assertFalse(OpenApiParameter.from().name("id").tryCreate().isSuccess());
    assertThrows(BulletinException.class, () -> OpenApiParameter.from().create());
  }

  @Test
  void schemaEssenceCreatesAndReplacesOrAppendsCollections() {
    OpenApiSchemaObjectDef built = OpenApiSchemaObjectDef.from()
        .type("object")
        .required("old")
        .required(List.of("id"))
        .required(names -> names.add("name"))
        .properties(Map.of("id", string))
        .properties(properties -> properties.put("name", string))
        .create();

    // required("old") is replaced by the list call, and then the lambda appends "name".
    assertEquals(ImmutableList.of("id", "name"), built.required());
    assertEquals(ImmutableMap.of("id", string, "name", string), built.properties());
    // Passing a single name on a with() builder replaces the copied list instead of appending.
    assertEquals(ImmutableList.of("x"), built.with().required("x").create().required());
    assertEquals(built, built.with().tryCreate().value());
    assertFalse(OpenApiSchemaObjectDef.from().type(" ").tryCreate().isSuccess());
  }
}
