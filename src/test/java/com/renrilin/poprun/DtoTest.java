/*
 * Checks the mutable Dto classes that feed value construction. tryCreate converts a tree of Dtos
 * into nested values. It gathers failures from the nested and outer levels together, and it
 * reports unset boxed flags as missing inputs.
 */
package com.renrilin.poprun;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.renrilin.domain.core.CoreDomainMessages;
import com.renrilin.domain.primitives.Result;
import com.renrilin.domain.primitives.bulletins.AggregateBulletin;
import com.renrilin.domain.primitives.bulletins.Bulletin;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import org.junit.jupiter.api.Test;

class DtoTest {

  private final OpenApiSchema string = new OpenApiSchemaBasicDef("string", null, null, null);
  private final OpenApiResponse ok = new OpenApiResponse("OK", ImmutableMap.of());

  /**
   * Builds a path item Dto that holds only a get operation with one path parameter. A fresh Dto's
   * collections are empty and non-null, so add and put work directly. The caller picks the
   * operationId so that a test can make it invalid.
   */
  private OpenApiPathItem.Dto pathItemDto(String operationId) {
    OpenApiExample.Dto example = new OpenApiExample.Dto();
    example.summary = "answer";
    example.value = "42";
    OpenApiParameter.Dto parameter = new OpenApiParameter.Dto();
    parameter.name = "id";
    parameter.in = "path";
    parameter.required = true;
    parameter.deprecated = false;
    parameter.style = "simple";
    // Fields typed as value classes take an already built value rather than another Dto.
    parameter.schema = string;
    parameter.examples.put("answer", example);
    OpenApiOperation.Dto operation = new OpenApiOperation.Dto();
    operation.tags.add("pets");
    operation.operationId = operationId;
    operation.parameters.add(parameter);
    operation.responses.put("200", ok);
    operation.deprecated = false;
    OpenApiPathItem.Dto pathItem = new OpenApiPathItem.Dto();
    pathItem.xHidden = false;
    pathItem.get = operation;
    return pathItem;
  }

  @Test
  void pathItemDtoConvertsToNestedValues() {
    OpenApiParameter parameter = new OpenApiParameter("id", "path", null, true, false, "simple", string,
        ImmutableMap.of("answer", new OpenApiExample("answer", "42")));
    OpenApiOperation operation = new OpenApiOperation(ImmutableList.of("pets"), null, null, "getPet",
        ImmutableList.of(parameter), null, ImmutableMap.of("200", ok), false);

    // Fields the Dtos leave unset come out as null in the value, and equals compares the whole
    // tree.
    assertEquals(new OpenApiPathItem(null, null, false, operation, null), pathItemDto("getPet").tryCreate().value());
  }

  @Test
  void nestedAndOwnFailuresComeBackTogether() {
    OpenApiPathItem.Dto dto = pathItemDto(" ");
    // This sets up two failures at different levels: a blank operationId inside the operation and
    // a missing flag on the path item.
    dto.xHidden = null;

    Bulletin failure = dto.tryCreate().failure();

    ImmutableList<Bulletin> details = assertInstanceOf(AggregateBulletin.class, failure).details();
    // The aggregate lists the inner operation's failure before the path item's own.
    assertEquals(ImmutableList.of("OpenApiOperation", "OpenApiPathItem"), details.stream()
        .map(detail -> ((CoreDomainMessages.ValueValidationFailed) detail).typeName())
        .collect(ImmutableList.toImmutableList()));
    // The missing flag is reported under its JSON name x_hidden rather than the field name
    // xHidden.
    assertEquals("'x_hidden' is missing", details.get(1).details().get(0).toString());
  }

  @Test
  void missingBoxedFlagsFailValidationInsteadOfThrowing() {
    OpenApiParameter.Dto parameter = new OpenApiParameter.Dto();
    parameter.name = "id";
    parameter.in = "path";
    parameter.deprecated = false;
    parameter.style = "simple";
    parameter.schema = string;
    OpenApiSchemaArrayDef.Dto array = new OpenApiSchemaArrayDef.Dto();
    array.type = "array";
    array.items = string;
    OpenApiSchemaObjectDef.Dto object = new OpenApiSchemaObjectDef.Dto();
    object.type = "object";
    OpenApiOperation.Dto operation = pathItemDto("getPet").get;
    // Each Dto leaves a boxed boolean null: required on the parameter, flags on the array and
    // object schemas, and deprecated on the operation.
    operation.deprecated = null;

    for (Result<?> result : ImmutableList.of(parameter.tryCreate(), array.tryCreate(), object.tryCreate(),
        operation.tryCreate())) {
      assertFalse(result.isSuccess());
      // For each Dto the first detail is InputMissing, so a null Boolean is caught by validation
      // rather than being unboxed.
      assertInstanceOf(CoreDomainMessages.InputMissing.class, result.failure().details().get(0));
    }
  }
}
