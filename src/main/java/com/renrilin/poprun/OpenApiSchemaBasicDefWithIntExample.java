/*
 * Holds one validated plain-type schema whose example is an Integer. The constructor stores all
 * five fields and then runs validate$$, so any instance that exists has passed its checks.
 * validate$$ can also be called first to learn about failures without catching an exception.
 * equals and hashCode compare all five fields by value, and the JSON module writes the class with
 * the discriminator OPEN_API_SCHEMA_BASIC_DEF_WITH_INT_EXAMPLE.
 */
package com.renrilin.poprun;

import com.renrilin.domain.core.CoreDomainMessages;
import com.renrilin.domain.primitives.ParameterValidation;
import com.renrilin.domain.primitives.Result;
import com.renrilin.domain.primitives.Unit;
import com.renrilin.domain.primitives.bulletins.Bulletin;
import com.google.common.base.Objects;

/**
 * Immutable plain-type schema with an Integer example. type must be non-blank and markup-free; format
 * and defaultValue must be markup-free. description and example are stored without any check.
 */
public final class OpenApiSchemaBasicDefWithIntExample
	extends OpenApiSchema
	{
	private final String type;
	private final String format;
	private final String defaultValue;
	private final String description;
	/**
	 * Boxed, so a null example is allowed and is compared null-safely in equals.
	 */
	private final Integer example;

	
	/**
	 * Always validates, and throws if any rule fails.
	 */
	public OpenApiSchemaBasicDefWithIntExample(String type, String format, String defaultValue, String description, Integer example)
		{
		this.type = type;
		this.format = format;
		this.defaultValue = defaultValue;
		this.description = description;
		this.example = example;

		// The failure is wrapped with this type's name, and orThrow throws it as a
		// BulletinException, so the constructor never returns an instance that failed a check.
		validate$$ (this.type, this.format, this.defaultValue, this.description, this.example)
			.mapFailure (OpenApiSchemaBasicDefWithIntExample::mapValidationFailure)
			.orThrow();
		}

	public final String type() { return this.type; }
	public final String format() { return this.format; }
	public final String defaultValue() { return this.defaultValue; }
	public final String description() { return this.description; }
	public final Integer example() { return this.example; }

	/**
	 * The literal string becomes the type name in the failure; unlike getSimpleName, it does not
	 * change if the class is renamed.
	 */
	private static Bulletin mapValidationFailure (Bulletin failure) { return CoreDomainMessages.valueValidationFailed ("OpenApiSchemaBasicDefWithIntExample", failure); }

	public static final Result<Unit> validate$$ (String type, String format, String defaultValue, String description, Integer example)
		{
		// Each aggregate keeps every failure, so a blank type with markup in format yields two
		// details instead of stopping at the first. notBlank and containsNoMarkup both pass null,
		// so a null type or format succeeds.
		return 
			Result.success()
				.aggregate (ParameterValidation.notBlank (type, "type").aggregate (ParameterValidation.containsNoMarkup (type, "type")))
				.aggregate (ParameterValidation.containsNoMarkup (format, "format"))
				.aggregate (ParameterValidation.containsNoMarkup (defaultValue, "defaultValue"));
		}

	@Override
	public int hashCode()
		{
		return Objects.hashCode (type, format, defaultValue, description, example);
		}

	@Override
	public boolean equals (Object obj)
		{
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final OpenApiSchemaBasicDefWithIntExample other = (OpenApiSchemaBasicDefWithIntExample) obj;
		return
			Objects.equal (this.type, other.type)
			&& Objects.equal (this.format, other.format)
			&& Objects.equal (this.defaultValue, other.defaultValue)
			&& Objects.equal (this.description, other.description)
			&& Objects.equal (this.example, other.example);
		}
	}
