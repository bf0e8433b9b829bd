package de.zenrara.lagom.exceptions;

/**
 * Thrown when the init values or a parameter file can't be parsed.
 */
public class ParameterParserException extends Exception
{
	private static final long serialVersionUID = 1L;

	public ParameterParserException(String pMessage)
	{
		super(pMessage);
	}
}
