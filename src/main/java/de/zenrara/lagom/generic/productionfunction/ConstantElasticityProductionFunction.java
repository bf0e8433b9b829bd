/*
 * Builds a CES aggregate for circulating inputs and another for fixed inputs, each the squared sum
 * of the square roots of coefficient times input. It returns the minimum of the two aggregates and
 * labor.
 */
package de.zenrara.lagom.generic.productionfunction;

import de.zenrara.lagom.toolbox.ArrayTools;

/**
 * A CES production function for an exchange rate of 2. Additionally this has
 * a constant nesting with a Leontieff Function.
 */

public class ConstantElasticityProductionFunction extends
		ProductionFunction {

	@Override
	public double compute(double[] pCirculating, double[] pFixed, double pLabor, int pNumSectors) {
        double lc = 0;
        double lf = 0;
        double sCirc = 2;
        double sFixed = 2;
        
        if (ArrayTools.sumDouble(firm.getInitialCirculatingInputCoefficients()) > 0) {
            double [] auxCoeffCircs = ArrayTools.powArray(firm.getInitialCirculatingInputCoefficients(), 0.5);
        	double [] auxVarCircs = 	ArrayTools.powArray(pCirculating, 0.5);
        	// Coefficients 1 and 4 with inputs 4 and 1 give square roots 2 and 2, which sum to 4
        	// and square to 16.
        	lc = Math.pow(ArrayTools.sumDouble(ArrayTools.multiplyArrays(auxVarCircs, auxCoeffCircs)),2);
        } 

        // An input kind with no positive coefficient keeps its aggregate at 0, which makes the
        // minimum at most 0.
        if (ArrayTools.sumDouble(firm.getInitialFixedInputCoefficients()) > 0) {
        	double [] auxCoeffFixeds = ArrayTools.powArray(firm.getInitialFixedInputCoefficients(), 0.5);
        	double [] auxVarFixeds = ArrayTools.powArray(pFixed, 0.5);
        	lf = Math.pow(ArrayTools.sumDouble(ArrayTools.multiplyArrays(auxVarFixeds, auxCoeffFixeds)),2);
        } 
        //CES nested in leontieff
        return Math.min(Math.min(lc, lf), pLabor);

	}

	@Override
	public String getName() {
		return "Constant Elasticity Nested in Leontieff Prod. Func.";
	}

}
