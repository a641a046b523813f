/*
 * Holds an immutable enumeration schema: type, format, default value, description and the list of
 * allowed constants. Every public path runs validate$$. The public constructor, the with methods
 * and Essence.create throw through orThrow on failure. tryCreate instead returns the failure as a
 * Result and builds through the private constructor so the checks are not run twice. Essence is a
 * mutable builder, and Dto converts loosely typed input before calling tryCreate.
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
import com.google.common.collect.Iterators;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;

public final class OpenApiSchemaEnumDef
	extends OpenApiSchema
	{
	private final String type;
	private final String format;
	private final String defaultValue;
	private final String description;
	private final ImmutableList<String> enumConstants;

	
	public OpenApiSchemaEnumDef(String type, String format, String defaultValue, String description, ImmutableList<String> enumConstants)
		{
		this (type, format, defaultValue, description, enumConstants, true);
		}

	/**
	 * requiresValidation is false only when called from tryCreate, which has just run the same
	 * checks.
	 */
	private OpenApiSchemaEnumDef(String type, String format, String defaultValue, String description, ImmutableList<String> enumConstants, boolean requiresValidation)
		{
		this.type = type;
		this.format = format;
		this.defaultValue = defaultValue;
		this.description = description;
		this.enumConstants = Preconditions.select (enumConstants);

		if (requiresValidation)
			{
			// Wrapping before orThrow makes the raised failure name OpenApiSchemaEnumDef around
			// the parameter-level failure.
			validate$$ (this.type, this.format, this.defaultValue, this.description, this.enumConstants)
				.mapFailure (OpenApiSchemaEnumDef::mapValidationFailure)
				.orThrow();
			}
		}

	public final String type() { return this.type; }
	public final String format() { return this.format; }
	public final String defaultValue() { return this.defaultValue; }
	public final String description() { return this.description; }
	public final ImmutableList<String> enumConstants() { return this.enumConstants; }

	/**
	 * Each with method copies the other fields through the validating public constructor, so
	 * setting an invalid value, such as a blank type, throws.
	 */
	public final OpenApiSchemaEnumDef withType (String value) { return new OpenApiSchemaEnumDef (value, this.format, this.defaultValue, this.description, this.enumConstants); }
	public final OpenApiSchemaEnumDef withFormat (String value) { return new OpenApiSchemaEnumDef (this.type, value, this.defaultValue, this.description, this.enumConstants); }
	public final OpenApiSchemaEnumDef withDefaultValue (String value) { return new OpenApiSchemaEnumDef (this.type, this.format, value, this.description, this.enumConstants); }
	public final OpenApiSchemaEnumDef withDescription (String value) { return new OpenApiSchemaEnumDef (this.type, this.format, this.defaultValue, value, this.enumConstants); }
	public final OpenApiSchemaEnumDef withEnumConstants (ImmutableList<String> value) { return new OpenApiSchemaEnumDef (this.type, this.format, this.defaultValue, this.description, value); }

	private static Bulletin mapValidationFailure (Bulletin failure) { return CoreDomainMessages.valueValidationFailed ("OpenApiSchemaEnumDef", failure); }
	/**
	 * The lambda passed to then builds with requiresValidation false because validate$$ has just
	 * run; failures are wrapped by mapValidationFailure and returned, not thrown.
	 */
	public static Result<OpenApiSchemaEnumDef> tryCreate (String type, String format, String defaultValue, String description, ImmutableList<String> enumConstants)
		{
		return
			validate$$ (type, format, defaultValue, description, enumConstants)
				.then (() -> Result.success (new OpenApiSchemaEnumDef (type, format, defaultValue, description, enumConstants, false)))
				.mapFailure (OpenApiSchemaEnumDef::mapValidationFailure);
		}

	/**
	 * Rules: type must be non-blank and markup-free; format and defaultValue must be markup-free;
	 * enumConstants must be non-null, though an empty list passes. description is not checked.
	 */
	public static final Result<Unit> validate$$ (String type, String format, String defaultValue, String description, ImmutableList<String> enumConstants)
		{
		return 
			Result.success()
				.aggregate (ParameterValidation.notBlank (type, "type").aggregate (ParameterValidation.containsNoMarkup (type, "type")))
				.aggregate (ParameterValidation.containsNoMarkup (format, "format"))
				.aggregate (ParameterValidation.containsNoMarkup (defaultValue, "defaultValue"))
				.aggregate (ParameterValidation.notNull (enumConstants, "enumConstants"));
		}

	@Override
	public int hashCode()
		{
		return Objects.hashCode (type, format, defaultValue, description, enumConstants);
		}

	@Override
	public boolean equals (Object obj)
		{
		if (obj == null)
			return false;
		// Exact class comparison means an instance of another OpenApiSchema subclass never equals
		// this one.
		if (getClass() != obj.getClass())
			return false;
		final OpenApiSchemaEnumDef other = (OpenApiSchemaEnumDef) obj;
		return
			Objects.equal (this.type, other.type)
			&& Objects.equal (this.format, other.format)
			&& Objects.equal (this.defaultValue, other.defaultValue)
			&& Objects.equal (this.description, other.description)
			&& Objects.equal (this.enumConstants, other.enumConstants);
		}

	public static Essence from() { return new Essence(); }
	/**
	 * with preloads an Essence from this instance so a few fields can change while the rest are
	 * kept.
	 */
	public Essence with() { return new Essence (this); }

	public static final class Essence
		{
		private String type;
		private String format;
		private String defaultValue;
		private String description;
		/**
		 * Kept as a builder so the Consumer overload can append in place; Guava builders reject
		 * null elements as they are added.
		 */
		private ImmutableList.Builder<String> enumConstants;

		private Essence()
			{
			this.enumConstants = ImmutableList.builder();
			}

		private Essence (OpenApiSchemaEnumDef original)
			{
			this.type = original.type;
			this.format = original.format;
			this.defaultValue = original.defaultValue;
			this.description = original.description;
			this.enumConstants = EssenceUtils.initListBuilder (original.enumConstants);
			}

		public Essence type (String value) { this.type = value; return this; }
		public Essence format (String value) { this.format = value; return this; }
		public Essence defaultValue (String value) { this.defaultValue = value; return this; }
		public Essence description (String value) { this.description = value; return this; }
		/**
		 * The varargs and Collection overloads assign a new builder from the given values,
		 * discarding constants gathered so far.
		 */
		public Essence enumConstants (String ... values) { this.enumConstants = EssenceUtils.initListBuilder (Iterators.forArray (values)); return this; }
		public Essence enumConstants (Collection<String> values) { this.enumConstants = EssenceUtils.initListBuilder (values); return this; }
		/**
		 * The builder from ensureListBuilder is stored before the action runs, so the action's
		 * additions appear in the next build.
		 */
		public Essence enumConstants (Consumer<ImmutableList.Builder<String>> action) { action.accept (this.enumConstants = EssenceUtils.ensureListBuilder (this.enumConstants)); return this; }

		public Result<OpenApiSchemaEnumDef> tryCreate() { return OpenApiSchemaEnumDef.tryCreate (this.type, this.format, this.defaultValue, this.description, this.enumConstants.build()); }
		/**
		 * build runs at creation time, so later builder changes do not touch an instance already
		 * made.
		 */
		public OpenApiSchemaEnumDef create() { return new OpenApiSchemaEnumDef (this.type, this.format, this.defaultValue, this.description, this.enumConstants.build(), true); }
		}
	
	/**
	 * enumConstants is final and starts empty, so callers fill the list rather than replace it.
	 */
	public static final class Dto
		{
		public String type;
		public String format;
		public String defaultValue;
		public String description;
		public final List<String> enumConstants;
		
		public Dto()
			{
			enumConstants = new ArrayList<>();
			}
		
		public Result<OpenApiSchemaEnumDef> tryCreate()
			{
			StatusObserver status = new StatusObserver();
			
			// Elements pass through Result::success with outcomes recorded in status; bind is then
			// given the factory call to run against it.
			ImmutableList<String> enumConstants = ConversionUtils.conv (this.enumConstants, Result::success, false, status);
			return status.bind (() -> OpenApiSchemaEnumDef.tryCreate (this.type, this.format, this.defaultValue, this.description, enumConstants));
			}
		}
	}
