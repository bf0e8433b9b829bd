package de.zenrara.lagom.generic.productionfunction;

import de.zenrara.lagom.toolbox.ArrayTools;

/**
 * A CES production function for an exchange rate of 1, i.e. linear sums of the
 * circulating and of the fixed inputs, combined by a Leontieff minimum.
 */

public class ConstantLinearProductionFunction extends ProductionFunction {
	
	/**
	 * Inputs are summed without weights. The coefficients only decide whether a capital type
	 * counts. Labor is ignored, and an unused type leaves the minimum at most 0.
	 */
	@Override
	public double compute(double[] pCirculating, double[] pFixed, double pLabor, int pNumSectors) {
        double lc = 0;
        double lf = 0;

        if (ArrayTools.sumDouble(firm.getInitialCirculatingInputCoefficients()) > 0) {
            lc = ArrayTools.sumDouble(pCirculating);
        }

        if (ArrayTools.sumDouble(firm.getInitialFixedInputCoefficients()) > 0) {
            lf = ArrayTools.sumDouble(pFixed);
        }
        return Math.min(lc, lf);

	}

	@Override
	public String getName() {
		return "Constant Linear Production Function";
	}

}
