package de.zenrara.lagom.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a probe getter whose value is written to the result files of the given file mode.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface WriteToFile
{
	public enum FileMode
	{
		ALL,
		SINGLE,
		MULTIPLE
	}

	FileMode fileMode() default FileMode.ALL;
}
