package de.zenrara.lagom.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field of an InitValuesBase as init value: it is written to and read from the parameter file and shown in the inspector tab named inspector.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface InitValue
{
	/** the tab filter of the inspector; empty: not shown */
	String inspector() default "";

	/** the position in the inspector tab, ascending */
	double posInInspector() default 0;

	boolean readOnly() default false;

	/** identifier of a value of the same class which must not be set together with this one */
	String exclude() default "";

	/** reading a file without this value fails */
	boolean required() default false;

	/** values of higher priority are written and read first */
	double priority() default 0;

	/** the identifier in the parameter file; empty: the field name */
	String identifier() default "";

	boolean showWarningIfMissing() default true;

	boolean setToDefaultIfMissing() default false;
}
