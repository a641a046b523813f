/*
 * Holds an immutable object schema: a type, an x_hidden flag, the list of required names, a
 * description and a map from property name to nested schema. The public constructor, the with
 * methods and Essence.create validate and throw. tryCreate and tryCreateSafely validate first and
 * return failures as a Result. tryCreateSafely takes a boxed Boolean so the Dto's nullable xHidden
 * reaches the notNull check. The Dto converts its list and map into immutable collections before
 * calling it.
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
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Iterators;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public final class OpenApiSchemaObjectDef
	extends OpenApiSchema
	{
	private final String type;
	private final boolean x_hidden;
	/**
	 * Property names listed as required; validate$$ only checks that the list is non-null and does
	 * not compare it with the keys of properties.
	 */
	private final ImmutableList<String> required;
	private final String description;
	/**
	 * Nested schemas by property name; each value can be any OpenApiSchema, such as another
	 * object, a map, an enum or a reference.
	 */
	private final ImmutableMap<String,OpenApiSchema> properties;

	
	public OpenApiSchemaObjectDef(String type, boolean x_hidden, ImmutableList<String> required, String description, ImmutableMap<String,OpenApiSchema> properties)
		{
		this (type, x_hidden, required, description, properties, true);
		}

	/**
	 * Only the two try factories pass false, from the lambdas given to then after validate$$.
	 */
	private OpenApiSchemaObjectDef(String type, boolean x_hidden, ImmutableList<String> required, String description, ImmutableMap<String,OpenApiSchema> properties, boolean requiresValidation)
		{
		this.type = type;
		this.x_hidden = x_hidden;
		this.required = Preconditions.select (required);
		this.description = description;
		this.properties = Preconditions.select (properties);

		if (requiresValidation)
			{
			// The primitive x_hidden is boxed when passed to validate$$, so its notNull check
			// always passes on this path.
			validate$$ (this.type, this.x_hidden, this.required, this.description, this.properties)
				.mapFailure (OpenApiSchemaObjectDef::mapValidationFailure)
				.orThrow();
			}
		}

	public final String type() { return this.type; }
	public final boolean x_hidden() { return this.x_hidden; }
	public final ImmutableList<String> required() { return this.required; }
	public final String description() { return this.description; }
	public final ImmutableMap<String,OpenApiSchema> properties() { return this.properties; }

	public final OpenApiSchemaObjectDef withType (String value) { return new OpenApiSchemaObjectDef (value, this.x_hidden, this.required, this.description, this.properties); }
	public final OpenApiSchemaObjectDef withX_hidden (boolean value) { return new OpenApiSchemaObjectDef (this.type, value, this.required, this.description, this.properties); }
	public final OpenApiSchemaObjectDef withRequired (ImmutableList<String> value) { return new OpenApiSchemaObjectDef (this.type, this.x_hidden, value, this.description, this.properties); }
	public final OpenApiSchemaObjectDef withDescription (String value) { return new OpenApiSchemaObjectDef (this.type, this.x_hidden, this.required, value, this.properties); }
	public final OpenApiSchemaObjectDef withProperties (ImmutableMap<String,OpenApiSchema> value) { return new OpenApiSchemaObjectDef (this.type, this.x_hidden, this.required, this.description, value); }

	private static Bulletin mapValidationFailure (Bulletin failure) { return CoreDomainMessages.valueValidationFailed ("OpenApiSchemaObjectDef", failure); }
	/**
	 * Same flow as tryCreateSafely but with a primitive flag, so x_hidden cannot be missing.
	 */
	public static Result<OpenApiSchemaObjectDef> tryCreate (String type, boolean x_hidden, ImmutableList<String> required, String description, ImmutableMap<String,OpenApiSchema> properties)
		{
		return
			validate$$ (type, x_hidden, required, description, properties)
				.then (() -> Result.success (new OpenApiSchemaObjectDef (type, x_hidden, required, description, properties, false)))
				.mapFailure (OpenApiSchemaObjectDef::mapValidationFailure);
		}

	/**
	 * Accepts a nullable Boolean so a missing flag is reported by validate$$ as a notNull failure;
	 * the constructor call inside then unboxes it.
	 */
	public static Result<OpenApiSchemaObjectDef> tryCreateSafely(
		String type,
		Boolean x_hidden,
		ImmutableList<String> required,
		String description,
		ImmutableMap<String,OpenApiSchema> properties)
		{
		return
			validate$$ (type, x_hidden, required, description, properties)
				.then (() -> Result.success (new OpenApiSchemaObjectDef (type, x_hidden, required, description, properties, false)))
				.mapFailure (OpenApiSchemaObjectDef::mapValidationFailure);
		}
	
	/**
	 * Rules: type must be non-blank and markup-free; x_hidden, required and properties must be
	 * non-null, while empty collections pass. description is not checked. For example, a Dto with
	 * type "object" and xHidden left null fails on the x_hidden check.
	 */
	public static final Result<Unit> validate$$(String type, Boolean x_hidden, ImmutableList<String> required, String description, ImmutableMap<String,OpenApiSchema> properties)
		{
		return 
			Result.success()
				.aggregate (ParameterValidation.notBlank (type, "type").aggregate (ParameterValidation.containsNoMarkup (type, "type")))
				.aggregate (ParameterValidation.notNull (x_hidden, "x_hidden"))
				.aggregate (ParameterValidation.notNull (required, "required"))
				.aggregate (ParameterValidation.notNull (properties, "properties"));
		}

	@Override
	public int hashCode()
		{
		return Objects.hashCode (type, x_hidden, required, description, properties);
		}

	@Override
	public boolean equals (Object obj)
		{
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final OpenApiSchemaObjectDef other = (OpenApiSchemaObjectDef) obj;
		return
			Objects.equal (this.type, other.type)
			&& Objects.equal (this.x_hidden, other.x_hidden)
			&& Objects.equal (this.required, other.required)
			&& Objects.equal (this.description, other.description)
			&& Objects.equal (this.properties, other.properties);
		}

	public static Essence from() { return new Essence(); }
	public Essence with() { return new Essence (this); }

	public static final class Essence
		{
		private String type;
		/**
		 * Primitive, so it defaults to false when never set, and a missing flag cannot be detected
		 * here.
		 */
		private boolean x_hidden;
		private ImmutableList.Builder<String> required;
		private String description;
		/**
		 * Guava's map builder rejects null keys and values as entries are put, and its build
		 * throws on a duplicate key, so a key put twice makes even tryCreate throw instead of
		 * returning a failure.
		 */
		private ImmutableMap.Builder<String,OpenApiSchema> properties;

		private Essence()
			{
			this.required = ImmutableList.builder();
			this.properties = new ImmutableMap.Builder<String,OpenApiSchema>();
			}

		private Essence (OpenApiSchemaObjectDef original)
			{
			this.type = original.type;
			// Since the original's collections are immutable, edits made through this Essence
			// never change it.
			this.x_hidden = original.x_hidden;
			this.required = EssenceUtils.initListBuilder (original.required);
			this.description = original.description;
			this.properties = EssenceUtils.initMapBuilder (original.properties);
			}

		public Essence type (String value) { this.type = value; return this; }
		public Essence x_hidden (boolean value) { this.x_hidden = value; return this; }
		public Essence required (String ... values) { this.required = EssenceUtils.initListBuilder (Iterators.forArray (values)); return this; }
		public Essence required (Collection<String> values) { this.required = EssenceUtils.initListBuilder (values); return this; }
		/**
		 * The action receives the stored builder and appends to it; the Collection and varargs
		 * overloads instead replace it.
		 */
		public Essence required (Consumer<ImmutableList.Builder<String>> action) { action.accept (this.required = EssenceUtils.ensureListBuilder (this.required)); return this; }
		public Essence description (String value) { this.description = value; return this; }
		public Essence properties (Map<String,OpenApiSchema> values) { this.properties = EssenceUtils.initMapBuilder (values); return this; }
		/**
		 * Appends through the stored map builder; the Map overload replaces every entry gathered
		 * so far.
		 */
		public Essence properties (Consumer<ImmutableMap.Builder<String,OpenApiSchema>> action) { action.accept (this.properties = EssenceUtils.ensureMapBuilder (this.properties)); return this; }

		public Result<OpenApiSchemaObjectDef> tryCreate() { return OpenApiSchemaObjectDef.tryCreate (this.type, this.x_hidden, this.required.build(), this.description, this.properties.build()); }
		public OpenApiSchemaObjectDef create() { return new OpenApiSchemaObjectDef (this.type, this.x_hidden, this.required.build(), this.description, this.properties.build(), true); }
		}
	
	public static final class Dto
		{
		public String type;
		/**
		 * Boxed and named xHidden, unlike the model's x_hidden; null means the flag was not
		 * supplied and makes tryCreate fail.
		 */
		public Boolean xHidden;
		public final List<String> required;
		public String description;
		public final Map<String,OpenApiSchema> properties;
		
		public Dto()
			{
			required = new ArrayList<>();
			properties = new HashMap<>();
			}
		
		public Result<OpenApiSchemaObjectDef> tryCreate()
			{
			StatusObserver status = new StatusObserver();

			ImmutableList<String> required = ConversionUtils.conv (this.required, Result::success, false, status);
			// Keys and values each pass through Result::success, with outcomes recorded in the
			// same status as the required list.
			ImmutableMap<String,OpenApiSchema> properties = ConversionUtils.conv (this.properties, Result::success, Result::success, false, status);
			// tryCreateSafely is used because xHidden may be null, which the primitive tryCreate
			// could not accept.
			return status.bind (() -> OpenApiSchemaObjectDef.tryCreateSafely (this.type, this.xHidden, required, this.description, properties));
			}
		}
	}
