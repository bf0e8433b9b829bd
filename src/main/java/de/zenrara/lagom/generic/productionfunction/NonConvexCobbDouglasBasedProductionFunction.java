/*
 * Computes output from circulating and fixed inputs as the larger of two Cobb-Douglas products,
 * one weighting circulating inputs by 0.2 and fixed inputs by 0.8, the other the reverse. Only
 * sectors whose initial coefficients on the firm are positive take part, and the labor argument is
 * ignored.
 */
package de.zenrara.lagom.generic.productionfunction;

public class NonConvexCobbDouglasBasedProductionFunction
	extends ProductionFunction
{
	// Maximum of two Cobb-Douglas functions with swapped weights for circulating and fixed inputs.
	@Override
	public double compute(final double[] pCirculating, final double[] pFixed, final double pLabor, final int pNumSectors)
	{
		double lProd1 = 1.;
		double lProd2 = 1.;

		double lSumNonZeroCoeffs = 0.;

		for (int iSector = 0; iSector < pNumSectors; iSector++)
		{
			if (this.firm.getInitialCirculatingInputCoefficients()[iSector] > 0.0)
				lSumNonZeroCoeffs += 1.0;
			if (this.firm.getInitialFixedInputCoefficients()[iSector] > 0.0)
				lSumNonZeroCoeffs += 1.0;
		}
		// Each positive initial coefficient counts once, so every included input gets an equal
		// share of the exponent; one circulating and one fixed input give 1/2, making lProd1
		// c^0.1*f^0.4 and lProd2 c^0.4*f^0.1.
		final double lExponent = 1. / lSumNonZeroCoeffs;

		for (int iSector = 0; iSector < pNumSectors; iSector++)
		{
			if (this.firm.getInitialCirculatingInputCoefficients()[iSector] > 0.0)
				lProd1 *= Math.pow(pCirculating[iSector], 0.2 * lExponent);
			if (this.firm.getInitialFixedInputCoefficients()[iSector] > 0.0)
				lProd1 *= Math.pow(pFixed[iSector], 0.8 * lExponent);
		}

		for (int iSector = 0; iSector < pNumSectors; iSector++)
		{
			if (this.firm.getInitialCirculatingInputCoefficients()[iSector] > 0.0)
				lProd2 *= Math.pow(pCirculating[iSector], 0.8 * lExponent);
			if (this.firm.getInitialFixedInputCoefficients()[iSector] > 0.0)
				lProd2 *= Math.pow(pFixed[iSector], 0.2 * lExponent);
		}

		// If no initial coefficient is positive, neither loop multiplies and the result is 1.
		return Math.max(lProd1, lProd2);
	}

	@Override
	public String getName()
	{
		return "Non_Convex max two Cobb-Douglas";
	}

}
