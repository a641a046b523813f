/*
 * Builds an OpenAPI document with one path, one GET operation and one path parameter, then prints
 * it as pretty JSON. It reads that JSON back and compares the result with the original. Finally it
 * tries to derive a parameter from bad values and prints the rejection's failure as JSON.
 */
import com.renrilin.domain.primitives.bulletins.BulletinException;
import com.renrilin.poprun.OpenApi;
import com.renrilin.poprun.OpenApiComponents;
import com.renrilin.poprun.OpenApiInfo;
import com.renrilin.poprun.OpenApiOperation;
import com.renrilin.poprun.OpenApiParameter;
import com.renrilin.poprun.OpenApiPathItem;
import com.renrilin.poprun.OpenApiResponse;
import com.renrilin.poprun.OpenApiSchemaBasicDef;
import com.renrilin.poprun.OpenApiSchemaRef;
import com.renrilin.poprun.OpenApiServer;
import com.renrilin.poprun$.PopRunJacksonModule;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.guava.GuavaModule;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

/**
 * Builds a small document, writes it as JSON, reads it back, then shows the failure of a rejected
 * value as JSON.
 */
public class Example {

  public static void main(String[] args) throws Exception {
    // GuavaModule lets Jackson read back the ImmutableList and ImmutableMap fields; both modules
    // must be registered before the first write or read.
    ObjectMapper mapper = new ObjectMapper()
        .registerModule(new GuavaModule())
        .registerModule(new PopRunJacksonModule());

    // The parameter is built once and reused below: the operation takes it, and the rejected copy
    // starts from it.
    OpenApiParameter id = OpenApiParameter.from()
        .name("id").in("path").required(true).style("simple")
        .schema(new OpenApiSchemaBasicDef("string", "uuid", null, "The pet's id"))
        .create();
    OpenApiOperation getPet = new OpenApiOperation(ImmutableList.of("pets"), "Find a pet", null, "getPet",
        ImmutableList.of(id), null, ImmutableMap.of("200", new OpenApiResponse("The pet", ImmutableMap.of())), false);
    // The constructor validates its arguments and throws on failure, so tags gets an empty list
    // rather than null to pass its notNull check.
    OpenApi document = new OpenApi("3.0.3",
        new OpenApiInfo("Pet store", null, null, null, null, "1.0"),
        ImmutableList.of(new OpenApiServer("http://localhost:8080", null)),
        ImmutableMap.of("/pets/{id}", OpenApiPathItem.from().get(getPet).create()),
        new OpenApiComponents(ImmutableMap.of("Pet", new OpenApiSchemaRef("#/components/schemas/Pet"))),
        ImmutableList.of());

    String json = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(document);
    System.out.println(json);
    // OpenApi.equals compares all six fields, so the printed result is true only if every nested
    // value also survives the JSON round trip equal.
    OpenApi readBack = mapper.readValue(json, OpenApi.class);
    System.out.println("Read back equals the original: " + readBack.equals(document));

    try {
      // A blank name and a style holding tags are set on a copy of id; if create rejects them it
      // throws a BulletinException, and id itself is left as it was.
      id.with().name(" ").style("<b>simple</b>").create();
    } catch (BulletinException rejected) {
      System.out.println("Rejected: " + rejected.getMessage());
      // The failure is written with the same mapper, so its JSON shape depends on the modules
      // registered above.
      System.out.println(mapper.writerWithDefaultPrettyPrinter().writeValueAsString(rejected.failure()));
    }
  }
}
