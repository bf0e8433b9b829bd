package de.zenrara.lagom.generic.productionfunction;

import de.zenrara.lagom.toolbox.ArrayTools;

/**
 * A CES production function for an exchange rate of 2 without coefficients,
 * nested in a Leontieff function of circulating and fixed capital only.
 */

public class ConstantElasticityProductionFunction2 extends ProductionFunction {
	
	
	@Override
	public double compute(double[] pCirculating, double[] pFixed, double pLabor, int pNumSectors) {
        double lc = 0;
        double lf = 0;
        double sCirc = 2;
        double sFixed = 2;
        
        if (ArrayTools.sumDouble(firm.getInitialCirculatingInputCoefficients()) > 0) {
        	double [] auxVarCircs = 	ArrayTools.powArray(pCirculating, 0.5);
        	// Unweighted aggregate (sum of sqrt(x_i))^2. For x = (1, 4) it gives (1 + 2)^2 = 9,
        	// more than the plain sum 5, so spreading inputs pays.
        	lc = Math.pow(ArrayTools.sumDouble(auxVarCircs),2);
        } 

        if (ArrayTools.sumDouble(firm.getInitialFixedInputCoefficients()) > 0) {
        	double [] auxVarFixeds = ArrayTools.powArray(pFixed, 0.5);
        	lf = Math.pow(ArrayTools.sumDouble(auxVarFixeds),2);
        } 
        
        // Labor does not enter. An unused capital type keeps its aggregate at 0, so the output is
        // then at most 0.
        return Math.min(lc, lf);

	}

	@Override
	public String getName() {
		return "Constant Elasticity Production Function 2";
	}
}
