/*
 * Checks PopRunJacksonModule on a full OpenAPI document and on failure bulletins. It covers what
 * JSON is written, that reading it back gives equal values, and that schemas and bulletins keep
 * their concrete class through a type$ property. The mapper also registers GuavaModule so the
 * Immutable collections can be written and read. document() builds a fresh tree on each call, so
 * the round trip is judged by value equality rather than identity.
 */
package com.renrilin.poprun$;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.renrilin.domain.core.CoreDomainMessages;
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
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.guava.GuavaModule;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import org.junit.jupiter.api.Test;

class PopRunJacksonModuleTest {

  private final ObjectMapper mapper = new ObjectMapper()
      .registerModule(new GuavaModule())
      .registerModule(new PopRunJacksonModule());

  private final OpenApiSchemaRef ref = new OpenApiSchemaRef("#/components/schemas/Pet");
  private final OpenApiSchemaBasicDef basic = new OpenApiSchemaBasicDef("string", null, null, null);
  /**
   * Eight entries, each of a different schema class, so every discriminator is written and read at
   * least once. The object schema also nests an array whose items are the basic schema.
   */
  private final ImmutableMap<String, OpenApiSchema> schemas = ImmutableMap.<String, OpenApiSchema>builder()
      .put("ref", ref)
      .put("basic", basic)
      .put("stringExample", new OpenApiSchemaBasicDefWithStringExample("string", "email", null, "Mail", "a@b.org"))
      .put("intExample", new OpenApiSchemaBasicDefWithIntExample("integer", "int32", "1", null, 7))
      .put("object", new OpenApiSchemaObjectDef("object", true, ImmutableList.of("id"), null,
          ImmutableMap.of("id", basic, "tags", new OpenApiSchemaArrayDef("array", null, basic, 1, true))))
      .put("array", new OpenApiSchemaArrayDef("array", "Pets", ref, null, false))
      .put("map", new OpenApiSchemaMapDef("object", null, ref))
      .put("enum", new OpenApiSchemaEnumDef("string", null, "cat", null, ImmutableList.of("cat", "dog")))
      .build();

  private OpenApi document() {
    // The same examples map serves both the media type and the parameter.
    ImmutableMap<String, OpenApiExample> examples = ImmutableMap.of("rex", new OpenApiExample(null, "rex"));
    ImmutableMap<String, OpenApiMediaType> content =
        ImmutableMap.of("application/json", new OpenApiMediaType(ref, examples));
    OpenApiParameter name = new OpenApiParameter("name", "query", "Pet name", false, false, "form", basic, examples);
    // get has a parameter and no request body, while post has a request body and an empty
    // response, so both present and absent optional parts are exercised.
    OpenApiOperation get = new OpenApiOperation(ImmutableList.of("pets"), "List pets", null, "listPets",
        ImmutableList.of(name), null, ImmutableMap.of("200", new OpenApiResponse("The pets", content)), false);
    OpenApiOperation post = new OpenApiOperation(ImmutableList.of(), null, "Adds a pet", "addPet", ImmutableList.of(),
        new OpenApiRequestBody(null, content, true),
        ImmutableMap.of("201", new OpenApiResponse(null, ImmutableMap.of())), true);
    return new OpenApi("3.0.3",
        new OpenApiInfo("Pets", null, "Terms", new OpenApiContact("Ann", null, "ann@example.org"),
            new OpenApiLicense("MIT", "https://opensource.org/licenses/MIT"), "1.0"),
        ImmutableList.of(new OpenApiServer("https://api.example.org", null)),
        ImmutableMap.of("/pets", new OpenApiPathItem("Pets", null, false, get, post)),
        new OpenApiComponents(schemas),
        ImmutableList.of(new OpenApiTag("pets", "Pet operations")));
  }

  @Test
  void writesTypeNamesAndLeavesOutNullOptionalFields() throws Exception {
    JsonNode json = mapper.valueToTree(document());

    JsonNode written = json.get("components").get("schemas");
    // Schema classes are written under type$ as their class name in upper snake case, and this
    // includes schemas nested inside an object's properties.
    assertEquals("OPEN_API_SCHEMA_REF", written.get("ref").get("type$").asText());
    assertEquals("OPEN_API_SCHEMA_BASIC_DEF_WITH_INT_EXAMPLE", written.get("intExample").get("type$").asText());
    assertEquals("OPEN_API_SCHEMA_ARRAY_DEF", written.get("object").get("properties").get("tags").get("type$").asText());
    assertEquals(8, written.size());
    written.forEach(schema -> assertFalse(schema.get("type$").asText().isEmpty()));
    // Null optional fields are left out rather than written as null, at every depth from schema to
    // operation.
    assertFalse(written.get("basic").has("format"));
    assertFalse(json.get("info").has("description"));
    assertFalse(json.get("info").get("contact").has("url"));
    assertFalse(json.get("paths").get("/pets").get("get").has("requestBody"));
    // The third OpenApiInfo argument is written under termsOfService.
    assertEquals("Terms", json.get("info").get("termsOfService").asText());
  }

  @Test
  void readsTheWrittenDocumentBackAsAnEqualDocument() throws Exception {
    OpenApi read = mapper.readValue(mapper.writeValueAsString(document()), OpenApi.class);

    // Equality covers the whole tree. The class check then confirms that each named schema comes
    // back as the same class it was written as.
    assertEquals(document(), read);
    read.components().schemas().forEach((name, schema) -> assertEquals(schemas.get(name).getClass(), schema.getClass()));
  }

  @Test
  void failureMessagesRoundTripWithTheirTypeNames() throws Exception {
    // A blank name, markup in the location and a null schema give a ValueValidationFailed whose
    // second detail is a markup failure and whose third is a missing input.
    Bulletin rejected = OpenApiParameter.tryCreate(" ", "<b>query</b>", null, true, false, "form", null,
        ImmutableMap.of()).failure();
    Bulletin diagnostics = Diagnostics.valueValidationFailed("Pet", CoreDomainMessages.stringLengthInvalid("name", 2, 4),
        CoreDomainMessages.inputStrictlyGreaterThanMaximum("age", 31, 30));
    OpenApiPathItem.Dto item = new OpenApiPathItem.Dto();
    item.get = new OpenApiOperation.Dto();
    item.post = new OpenApiOperation.Dto();
    // A path item Dto with empty get and post operations fails, and its failure combines values
    // from several levels.
    Bulletin nested = item.tryCreate().failure();

    for (Bulletin failure : ImmutableList.of(rejected, diagnostics, nested)) {
      String json = mapper.writeValueAsString(failure);
      // Reading as the Bulletin base type relies on type$ to choose the concrete class. The class,
      // the text and the detail count must all match.
      Bulletin read = mapper.readValue(json, Bulletin.class);

      assertEquals(failure.getClass(), read.getClass());
      assertEquals(failure.toString(), read.toString());
      assertEquals(failure.details().size(), read.details().size());
    }
    JsonNode json = mapper.valueToTree(rejected);
    // Bulletins are tagged with the full dotted name of their nested class, unlike schema classes.
    assertEquals("com.renrilin.domain.core.CoreDomainMessages.ValueValidationFailed", json.get("type$").asText());
    assertEquals("com.renrilin.domain.core.CoreDomainMessages.ContainsMarkup",
        json.get("details").get(1).get("type$").asText());
    // Read back, the third detail is still a missing-input failure, so details keep both their
    // order and their classes.
    assertInstanceOf(CoreDomainMessages.InputMissing.class,
        mapper.readValue(mapper.writeValueAsString(rejected), Bulletin.class).details().get(2));
  }
}
