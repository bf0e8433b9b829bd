package de.zenrara.lagom.toolbox;

import java.util.Locale;

public class Helpers
{
	public static boolean flagIsSet(int pFlags, int pFlag)
	{
		return (pFlags & pFlag) != 0;
	}

	/**
	 * Formats a number in scientific notation with the given number of decimals, e.g. 1.50E+03.
	 */
	public static String formatScentific(double pValue, int pDecimals)
	{
		return String.format(Locale.US, "%." + pDecimals + "E", pValue);
	}
}
