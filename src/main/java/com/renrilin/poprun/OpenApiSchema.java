package com.renrilin.poprun;

/**
 * Abstract base of the schema defs. PopRunJacksonModule writes each subclass with its own type name
 * and reads it back as that class.
 */
public abstract class OpenApiSchema
	{
	}
