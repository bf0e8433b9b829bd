/*
 * Declares an annotation kept at run time, on fields, methods or types, that holds one string for
 * the value table.
 */
package de.zenrara.lagom.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A comment for the value table.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.TYPE})
public @interface Comment
{
	// The only element has no default, so every use must give the text.
	String value();
}
