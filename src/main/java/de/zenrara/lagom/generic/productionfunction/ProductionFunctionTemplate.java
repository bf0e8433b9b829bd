/*
 * Skeleton subclass whose init does nothing, whose compute always returns 0 and whose name is a
 * placeholder string.
 */
package de.zenrara.lagom.generic.productionfunction;

public class ProductionFunctionTemplate extends ProductionFunction
{
	@Override
	public void init(final int pNumSectors)
	{
	}

	@Override
	public double compute(final double[] pCirculating, final double[] pFixed, final double pLabor, final int pNumSectors)
	{
		return 0;
	}

	@Override
	public String getName()
	{
		return "Change this name";
	}
}
