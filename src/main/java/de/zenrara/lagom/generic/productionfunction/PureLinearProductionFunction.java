/*
 * Returns the plain sum of labor and of the circulating and fixed inputs in sectors whose initial
 * coefficients are positive, without weighting by the coefficients; for example circulating 2 and
 * 3, fixed 1 and labor 4 give 10.
 */
package de.zenrara.lagom.generic.productionfunction;

public class PureLinearProductionFunction
	extends ProductionFunction
{

	@Override
	public double compute(final double[] pCirculating, final double[] pFixed, final double pLabor,
		final int pNumSectors)
	{
		double lc = 0.;
		double lf = 0.;

		for (int iSector = 0; iSector < pNumSectors; iSector++)
		{
			if (this.firm.getInitialCirculatingInputCoefficients()[iSector] > 0.0)
				lc += pCirculating[iSector];
			if (this.firm.getInitialFixedInputCoefficients()[iSector] > 0.0)
				lf += pFixed[iSector];
		}

		return lc + lf + pLabor;
	}

	@Override
	public String getName()
	{
		return "Pure Linear Production Function";
	}
}
