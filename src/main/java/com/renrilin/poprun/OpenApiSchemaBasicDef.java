/*
 * Describes a schema for a single plain type as an immutable subclass of OpenApiSchema. The
 * constructor assigns all four fields, then runs validate$$ and throws through orThrow, with the
 * failure wrapped by mapValidationFailure. Unlike OpenApiExample and OpenApiOperation, it has no
 * method that returns a Result, so invalid input can only surface as an exception.
 */
package com.renrilin.poprun;

import com.renrilin.domain.core.CoreDomainMessages;
import com.renrilin.domain.primitives.ParameterValidation;
import com.renrilin.domain.primitives.Result;
import com.renrilin.domain.primitives.Unit;
import com.renrilin.domain.primitives.bulletins.Bulletin;
import com.google.common.base.Objects;

/**
 * Immutable schema of a plain type such as string or integer. type must be non-blank and
 * markup-free; format and defaultValue must be markup-free. description is stored without any
 * check.
 */
public final class OpenApiSchemaBasicDef
	extends OpenApiSchema
	{
	private final String type;
	private final String format;
	private final String defaultValue;
	private final String description;

	
	/**
	 * Always validates, and throws if any rule fails.
	 */
	public OpenApiSchemaBasicDef(String type, String format, String defaultValue, String description)
		{
		this.type = type;
		this.format = format;
		this.defaultValue = defaultValue;
		this.description = description;

		validate$$ (this.type, this.format, this.defaultValue, this.description)
			.mapFailure (OpenApiSchemaBasicDef::mapValidationFailure)
			.orThrow();
		}

	public final String type() { return this.type; }
	public final String format() { return this.format; }
	public final String defaultValue() { return this.defaultValue; }
	public final String description() { return this.description; }

	/**
	 * Passes the class name as a literal rather than through getSimpleName, so renaming the class
	 * leaves this label unchanged.
	 */
	private static Bulletin mapValidationFailure (Bulletin failure) { return CoreDomainMessages.valueValidationFailed ("OpenApiSchemaBasicDef", failure); }

	public static final Result<Unit> validate$$ (String type, String format, String defaultValue, String description)
		{
		// format and defaultValue get only the markup check and no blank check, so they stay
		// optional; description is not read by any rule.
		return 
			Result.success()
				.aggregate (ParameterValidation.notBlank (type, "type").aggregate (ParameterValidation.containsNoMarkup (type, "type")))
				.aggregate (ParameterValidation.containsNoMarkup (format, "format"))
				.aggregate (ParameterValidation.containsNoMarkup (defaultValue, "defaultValue"));
		}

	@Override
	public int hashCode()
		{
		return Objects.hashCode (type, format, defaultValue, description);
		}

	@Override
	public boolean equals (Object obj)
		{
		if (obj == null)
			return false;
		// The exact class comparison means a schema of any other OpenApiSchema subclass is never
		// equal to this one, even if the field values match.
		if (getClass() != obj.getClass())
			return false;
		final OpenApiSchemaBasicDef other = (OpenApiSchemaBasicDef) obj;
		return
			Objects.equal (this.type, other.type)
			&& Objects.equal (this.format, other.format)
			&& Objects.equal (this.defaultValue, other.defaultValue)
			&& Objects.equal (this.description, other.description);
		}
	}
