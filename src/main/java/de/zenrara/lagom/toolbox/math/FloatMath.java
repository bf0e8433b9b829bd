package de.zenrara.lagom.toolbox.math;

public class FloatMath
{
	/**
	 * Relative tolerance of the approximate comparisons.
	 */
	public static final double EPSILON = 1E-9;

	/**
	 * @return true if pValue is lower than pLimit or equal to it within the relative tolerance
	 */
	public static boolean lowerOrApproxEqual(double pValue, double pLimit)
	{
		return pValue <= pLimit + EPSILON * Math.max(Math.abs(pValue), Math.abs(pLimit));
	}
}
