/*
 * Converts each used input into output capacity by dividing it by its initial coefficient, and
 * sums these per input kind. It returns the smallest of the circulating sum, the fixed sum and
 * labor.
 */
package de.zenrara.lagom.generic.productionfunction;

/**
 * A linear Production Function nested in a Leontieff function.
 *
 */
public class LinearNestedInLeontieffProductionFunction extends
        ProductionFunction {

    @Override
    public double compute(double[] pCirculating, double[] pFixed,
            double pLabor, int pNumSectors) {
        double lc = 0;
        double lf = 0;
        
        boolean lNeededCirculating = false;

        for (int iSector = 0; iSector < pNumSectors; iSector++) {
            if (firm.getInitialCirculatingInputCoefficients()[iSector] > 0) {
                // An input of 3 at coefficient 0.5 adds 6 to the circulating sum.
                lc += pCirculating[iSector] / firm.getInitialCirculatingInputCoefficients()[iSector];

                lNeededCirculating = true;
            }

            if (firm.getInitialFixedInputCoefficients()[iSector] > 0) {
                lf += pFixed[iSector] / firm.getInitialFixedInputCoefficients()[iSector];
            }
        }

        // Without this flag, a firm using no circulating input would get lc 0 and thus an output
        // of at most 0; fixed inputs have no such exemption.
        if (lNeededCirculating) {
            return Math.min(Math.min(lc, lf), pLabor);
        } else {
            return Math.min(lf, pLabor);
        }
    }

    @Override
    public String getName() {
        return "Linear Nested in Leontieff Production Function";
    }
}
