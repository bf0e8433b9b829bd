/*
 * Computes a CES output over labor and over the sectors with positive initial circulating or fixed
 * coefficients, weighting each input by its initial coefficient and using the firm's elasticity.
 */
package de.zenrara.lagom.generic.productionfunction;

public class PureCesProductionFunction
	extends ProductionFunction
{

	@Override
	public double compute(final double[] pCirculating, final double[] pFixed, final double pLabor, final int pNumSectors)
	{
		double ls = 0.;
		final double lElasticity = this.firm.getElasticity();
		// An elasticity of 2 gives an exponent of 0.5, so the result is (sum of a_i*x_i^0.5)^2.
		final double lExponent = (lElasticity - 1) / lElasticity;

		for (int iSector = 0; iSector < pNumSectors; iSector++)
		{
			if (this.firm.getInitialCirculatingInputCoefficients()[iSector] > 0.0)
			{
				ls += this.firm.getInitialCirculatingInputCoefficients()[iSector]
					* Math.pow(pCirculating[iSector], lExponent);
			}
			if (this.firm.getInitialFixedInputCoefficients()[iSector] > 0.0)
			{
				ls += this.firm.getInitialFixedInputCoefficients()[iSector]
					* Math.pow(pFixed[iSector], lExponent);
			}
		}

		ls += this.firm.getInitialLaborInputCoefficient() * Math.pow(pLabor, lExponent);
		return Math.pow(ls, 1 / lExponent);
	}

	@Override
	public String getName()
	{
		return "Pure Ces Production function";
	}
}
