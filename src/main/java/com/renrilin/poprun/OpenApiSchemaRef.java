/*
 * Holds an immutable reference schema made of one ref string, with the same validating
 * constructor, tryCreate, Essence builder and Dto as the other schema types.
 */
package com.renrilin.poprun;

import com.renrilin.domain.core.CoreDomainMessages;
import com.renrilin.domain.primitives.ParameterValidation;
import com.renrilin.domain.primitives.Result;
import com.renrilin.domain.primitives.StatusObserver;
import com.renrilin.domain.primitives.Unit;
import com.renrilin.domain.primitives.bulletins.Bulletin;
import com.google.common.base.Objects;

public final class OpenApiSchemaRef
	extends OpenApiSchema
	{
	/**
	 * Must be non-blank and contain no markup; its form as a reference path is not checked.
	 */
	private final String ref;

	
	public OpenApiSchemaRef(String ref)
		{
		this (ref, true);
		}

	/**
	 * Only tryCreate passes false, from the lambda given to then after validate$$.
	 */
	private OpenApiSchemaRef(String ref, boolean requiresValidation)
		{
		this.ref = ref;

		if (requiresValidation)
			{
			validate$$ (this.ref)
				.mapFailure (OpenApiSchemaRef::mapValidationFailure)
				.orThrow();
			}
		}

	public final String ref() { return this.ref; }

	/**
	 * Built through the public constructor, so a blank value throws rather than returning a
	 * Result.
	 */
	public final OpenApiSchemaRef withRef (String value) { return new OpenApiSchemaRef (value); }

	private static Bulletin mapValidationFailure (Bulletin failure) { return CoreDomainMessages.valueValidationFailed ("OpenApiSchemaRef", failure); }
	public static Result<OpenApiSchemaRef> tryCreate (String ref)
		{
		return
			validate$$ (ref)
				.then (() -> Result.success (new OpenApiSchemaRef (ref, false)))
				.mapFailure (OpenApiSchemaRef::mapValidationFailure);
		}

	/**
	 * The two ref checks are combined before joining the Result chain; a value such as "   " fails
	 * notBlank.
	 */
	public static final Result<Unit> validate$$ (String ref)
		{
		return 
			Result.success()
				.aggregate (ParameterValidation.notBlank (ref, "ref").aggregate (ParameterValidation.containsNoMarkup (ref, "ref")));
		}

	@Override
	public int hashCode()
		{
		return Objects.hashCode (ref);
		}

	@Override
	public boolean equals (Object obj)
		{
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final OpenApiSchemaRef other = (OpenApiSchemaRef) obj;
		return
			Objects.equal (this.ref, other.ref);
		}

	public static Essence from() { return new Essence(); }
	public Essence with() { return new Essence (this); }

	public static final class Essence
		{
		private String ref;

		/**
		 * ref starts null and is checked only when create or tryCreate runs.
		 */
		private Essence()
			{
			}

		private Essence (OpenApiSchemaRef original)
			{
			this.ref = original.ref;
			}

		public Essence ref (String value) { this.ref = value; return this; }

		public Result<OpenApiSchemaRef> tryCreate() { return OpenApiSchemaRef.tryCreate (this.ref); }
		public OpenApiSchemaRef create() { return new OpenApiSchemaRef (this.ref, true); }
		}
	
	public static final class Dto
		{
		public String ref;
		
		public Dto()
			{
			}
		
		public Result<OpenApiSchemaRef> tryCreate()
			{
			// There is nothing to convert, so the StatusObserver only wraps the tryCreate call.
			return new StatusObserver().bind (() -> OpenApiSchemaRef.tryCreate (this.ref));
			}
		}
	}
