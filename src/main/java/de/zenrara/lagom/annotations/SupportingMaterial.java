/*
 * Declares an annotation kept at run time, on fields, methods or types, that holds one string of
 * supporting material.
 */
package de.zenrara.lagom.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Supporting material of a value (value table).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.TYPE})
public @interface SupportingMaterial
{
	// The only element has no default, so every use must give the text.
	String value();
}
