package de.zenrara.lagom.generic.productionfunction;

/**
 * A CES (Constant Elasticity of Substitution) production function with nested CES
 * nodes for the circulating and the fixed input.
 *
 */

public class CesNestedInCesProductionFunction extends ProductionFunction {

	/**
	 * Outer CES over a circulating node, a fixed node and labor. The outer elasticity comes from
	 * the firm, and both child elasticities are 4.
	 */
	@Override
	public double compute(
		double[] pCirculating, 
		double[] pFixed, 
		double pLabor, int pNumSectors)
	{
		double lG = 0.0 ; 

		// for this nesting we need two additional accumulators
		
		double lC = 0.0;
		double lF = 0.0;
		
		double lCoeffC = 0.0;
		double lCoeffF = 0.0;

		double lGElasticity = firm.getElasticity();
		
		double lCElasticity = 4.0; // Child CES, for now this is hard coded
		double lFElasticity = 4.0; // Child CES, for now this is hard coded
		
		// The exponent is (s-1)/s. Elasticity 4 gives 0.75, and elasticity 1 gives 0, which makes
		// the final 1/lGExponent infinite.
		double lGExponent = (lGElasticity - 1) / lGElasticity;
		
		double lFExponent = (lFElasticity - 1) / lFElasticity;
		double lCExponent = (lCElasticity - 1) / lCElasticity;
		
		for (int iSector = 0; iSector < pNumSectors; iSector++) { 
			// Only sectors with a positive initial coefficient enter, each weighted by that
			// coefficient.
			if (firm.getInitialCirculatingInputCoefficients()[iSector] > 0) { 
				lC += firm.getInitialCirculatingInputCoefficients()[iSector] * 
					Math.pow(pCirculating[iSector], lCExponent);
				lCoeffC += firm.getInitialCirculatingInputCoefficients()[iSector];
			} 
			
			if (firm.getInitialFixedInputCoefficients()[iSector] > 0) { 
				lF += firm.getInitialFixedInputCoefficients()[iSector] * 
					Math.pow(pFixed[iSector], lFExponent);
				lCoeffF += firm.getInitialFixedInputCoefficients()[iSector];
				
			} 
		} 
		
		// Each child node is the CES of its inputs and enters the outer CES once, weighted by the
		// sum of their coefficients. A node without inputs stays out.
		if (lCoeffC > 0) {
			lC = Math.pow(lC, 1/lCExponent);
			
			lG += lCoeffC* Math.pow(lC, lGExponent);
		}
		
		if (lCoeffF > 0) {
			lF = Math.pow(lF, 1/lFExponent);
			
			lG += lCoeffF * Math.pow(lF, lGExponent);
		}
		
		lG +=  firm.getInitialLaborInputCoefficient() * Math.pow(pLabor, lGExponent); 
		
		// Inverting the outer exponent: with elasticity 2 the exponent is 0.5, so the result is lG
		// squared.
		return Math.pow(lG, 1/lGExponent); 
	} 
	
	@Override
	public String getName() {
		return "Ces Nested in Ces Production function";
	}
	
	
}
