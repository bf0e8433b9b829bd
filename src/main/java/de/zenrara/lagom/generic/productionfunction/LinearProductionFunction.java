/*
 * Sums each used input divided by its initial coefficient, separately for circulating and fixed
 * inputs, and returns the smaller sum; labor is not used.
 */
package de.zenrara.lagom.generic.productionfunction;

/**
 * A linear production function. Only input sectors with a positive initial
 * input coefficient contribute to the output.
 */
public class LinearProductionFunction extends ProductionFunction {
    @Override
    public double compute(double[] pCirculating, double[] pFixed,
            double pLabor, int pNumSectors) {
        double lc = 0;
        double lf = 0;

        for (int iSector = 0; iSector < pNumSectors; iSector++) {
            if (firm.getInitialCirculatingInputCoefficients()[iSector] > 0) {
                lc += pCirculating[iSector] / firm.getInitialCirculatingInputCoefficients()[iSector];
            }

            if (firm.getInitialFixedInputCoefficients()[iSector] > 0) {
                lf += pFixed[iSector] / firm.getInitialFixedInputCoefficients()[iSector];
            }
        }

        // If no fixed coefficient is positive, lf stays 0 and the minimum is at most 0.
        return Math.min(lc, lf);
    }

    @Override
    public String getName() {
        return "Linear Production Function";
    }
}
