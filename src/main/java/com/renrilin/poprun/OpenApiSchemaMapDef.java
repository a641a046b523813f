/*
 * Holds an immutable map schema: a type, a description and a nested OpenApiSchema for additional
 * properties. Construction follows the same pattern as the other schema types here. The public
 * constructor and the with methods validate and throw, while tryCreate returns failures as a
 * Result and skips the repeated check. Essence collects fields mutably, and Dto forwards its
 * public fields to tryCreate.
 */
package com.renrilin.poprun;

import com.renrilin.domain.core.CoreDomainMessages;
import com.renrilin.domain.primitives.ParameterValidation;
import com.renrilin.domain.primitives.Result;
import com.renrilin.domain.primitives.StatusObserver;
import com.renrilin.domain.primitives.Unit;
import com.renrilin.domain.primitives.bulletins.Bulletin;
import com.google.common.base.Objects;

public final class OpenApiSchemaMapDef
	extends OpenApiSchema
	{
	private final String type;
	private final String description;
	/**
	 * Required non-null by validate$$; it may be any OpenApiSchema subclass, including another
	 * map, so schemas nest.
	 */
	private final OpenApiSchema additionalProperties;

	
	public OpenApiSchemaMapDef(String type, String description, OpenApiSchema additionalProperties)
		{
		this (type, description, additionalProperties, true);
		}

	/**
	 * Only tryCreate passes false, from inside the lambda given to then after validate$$.
	 */
	private OpenApiSchemaMapDef(String type, String description, OpenApiSchema additionalProperties, boolean requiresValidation)
		{
		this.type = type;
		this.description = description;
		this.additionalProperties = additionalProperties;

		if (requiresValidation)
			{
			validate$$ (this.type, this.description, this.additionalProperties)
				.mapFailure (OpenApiSchemaMapDef::mapValidationFailure)
				.orThrow();
			}
		}

	public final String type() { return this.type; }
	public final String description() { return this.description; }
	public final OpenApiSchema additionalProperties() { return this.additionalProperties; }

	public final OpenApiSchemaMapDef withType (String value) { return new OpenApiSchemaMapDef (value, this.description, this.additionalProperties); }
	public final OpenApiSchemaMapDef withDescription (String value) { return new OpenApiSchemaMapDef (this.type, value, this.additionalProperties); }
	/**
	 * Passing null here throws, since the public constructor rejects a null additionalProperties.
	 */
	public final OpenApiSchemaMapDef withAdditionalProperties (OpenApiSchema value) { return new OpenApiSchemaMapDef (this.type, this.description, value); }

	private static Bulletin mapValidationFailure (Bulletin failure) { return CoreDomainMessages.valueValidationFailed ("OpenApiSchemaMapDef", failure); }
	public static Result<OpenApiSchemaMapDef> tryCreate (String type, String description, OpenApiSchema additionalProperties)
		{
		return
			validate$$ (type, description, additionalProperties)
				.then (() -> Result.success (new OpenApiSchemaMapDef (type, description, additionalProperties, false)))
				.mapFailure (OpenApiSchemaMapDef::mapValidationFailure);
		}

	/**
	 * type must be non-blank and markup-free and additionalProperties non-null; description and
	 * the nested schema's own content are not checked here. For example, type "object" with a null
	 * additionalProperties fails on the last check.
	 */
	public static final Result<Unit> validate$$ (String type, String description, OpenApiSchema additionalProperties)
		{
		return 
			Result.success()
				.aggregate (ParameterValidation.notBlank (type, "type").aggregate (ParameterValidation.containsNoMarkup (type, "type")))
				.aggregate (ParameterValidation.notNull (additionalProperties, "additionalProperties"));
		}

	@Override
	public int hashCode()
		{
		// Hash and equality include additionalProperties, so they recurse into the nested schema's
		// own equals and hashCode.
		return Objects.hashCode (type, description, additionalProperties);
		}

	@Override
	public boolean equals (Object obj)
		{
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final OpenApiSchemaMapDef other = (OpenApiSchemaMapDef) obj;
		return
			Objects.equal (this.type, other.type)
			&& Objects.equal (this.description, other.description)
			&& Objects.equal (this.additionalProperties, other.additionalProperties);
		}

	public static Essence from() { return new Essence(); }
	/**
	 * with preloads an Essence from this instance; the nested schema is shared by reference, not
	 * copied.
	 */
	public Essence with() { return new Essence (this); }

	public static final class Essence
		{
		private String type;
		private String description;
		private OpenApiSchema additionalProperties;

		/**
		 * Fields start null, so create fails unless additionalProperties is set.
		 */
		private Essence()
			{
			}

		private Essence (OpenApiSchemaMapDef original)
			{
			this.type = original.type;
			this.description = original.description;
			this.additionalProperties = original.additionalProperties;
			}

		public Essence type (String value) { this.type = value; return this; }
		public Essence description (String value) { this.description = value; return this; }
		public Essence additionalProperties (OpenApiSchema value) { this.additionalProperties = value; return this; }

		public Result<OpenApiSchemaMapDef> tryCreate() { return OpenApiSchemaMapDef.tryCreate (this.type, this.description, this.additionalProperties); }
		public OpenApiSchemaMapDef create() { return new OpenApiSchemaMapDef (this.type, this.description, this.additionalProperties, true); }
		}
	
	public static final class Dto
		{
		public String type;
		public String description;
		public OpenApiSchema additionalProperties;
		
		public Dto()
			{
			}
		
		public Result<OpenApiSchemaMapDef> tryCreate()
			{
			// There are no collections to convert, so a fresh StatusObserver only wraps the
			// tryCreate call.
			return new StatusObserver().bind (() -> OpenApiSchemaMapDef.tryCreate (this.type, this.description, this.additionalProperties));
			}
		}
	}
