package de.zenrara.lagom.toolbox.math;

import ec.util.MersenneTwisterFast;

import java.io.Serializable;

/**
 * The closed interval [min, max] of doubles.
 */
public class DoubleInterval implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final double min;
	private final double max;

	public DoubleInterval(double pMin, double pMax)
	{
		this.min = pMin;
		this.max = pMax;
	}

	/**
	 * @return a uniformly distributed value of the interval
	 */
	public double getRandomValue(MersenneTwisterFast pRandom)
	{
		return min + (max - min) * pRandom.nextDouble(true, true);
	}
}
