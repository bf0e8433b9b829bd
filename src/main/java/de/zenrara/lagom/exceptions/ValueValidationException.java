package de.zenrara.lagom.exceptions;

/**
 * Thrown when init values are invalid or missing in a parameter file.
 */
public class ValueValidationException extends Exception
{
	private static final long serialVersionUID = 1L;

	public ValueValidationException(String pMessage)
	{
		super(pMessage);
	}
}
