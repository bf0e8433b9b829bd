package de.zenrara.lagom.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a probe getter whose value is a result of a SimEnv run.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface SimEnvResult
{
	/** the SimEnv name; empty: derived from the probe and the variable */
	String name() default "";

	/** the value of every period is put as trajectory, too */
	boolean inclTrajectory() default false;
}
