package de.zenrara.lagom.generic.consumptiontechnology;

/**
 * The CES function
 * 
 */
public class PureCesTechnology extends ConsumptionTechnology
{
  
  @Override
  public double calcUtility(double[] pQuantities, int pNumSectors) {
    
    // With elasticity 2 the exponent is 0.5, so utility is (sum e_i * sqrt(q_i))^2.
    double ls = 0;
    
    // The elasticity is uniform over all consumption goods.
    double lElasticity = household.getInitConsumptionElasticity();
    
    // To avoid redundant calculations, define:
    double lExponent = (lElasticity - 1) / lElasticity;
    
    // Utility = (sum_e_i * consumedQuantity_i^((sigma-1)/sigma))^(sigma / (sigma - 1))
    for (int iSector = 0; iSector < pNumSectors; iSector++) {
      // for all product groups multiply the power of the consumed quantity with the weight
      if (household.getInitialConsumptionTechnologyCoefficients()[iSector] > 0) {
        // Only sectors with a positive initial coefficient contribute; the current, possibly
        // mutated, coefficients are not used.
        ls = ls
             + household.getInitialConsumptionTechnologyCoefficients()[iSector]
             * Math.pow(pQuantities[iSector], lExponent);
      }
    }
    
    return Math.pow(ls, 1 / lExponent);
  }
  
  @Override
  public String getName() {
    return "Pure Ces Technology";
  }
  
}
