package de.zenrara.lagom.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an init value as a factor of a SimEnv experiment, sampled between minimum and maximum.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface SimEnvFactor
{
	/** the SimEnv name; empty: derived from identifier and class */
	String name() default "";

	double minimum();

	double maximum();
}
