/*
 * Base type for a household's consumption technology, where each subclass turns per-sector
 * quantities into one utility value in calcUtility. The factory creates an instance, sets its
 * household and then calls init. mutateCoefficients reads the household's current coefficients and
 * returns a randomly varied, normalized copy.
 */
package de.zenrara.lagom.generic.consumptiontechnology;

import de.zenrara.lagom.generic.Foundation;
import de.zenrara.lagom.generic.Household;
import de.zenrara.lagom.toolbox.math.DoubleInterval;

public abstract class ConsumptionTechnology
{
  /**
   * Lower bound for every varied coefficient, so that no result is zero or negative.
   */
  private static final double MIN_COEFF_CONSUMPTION_TECHNOLOGY = 1.e-4;
  // 0 is not allowed here because a zero coefficient would break the CES utility.
  
  Household household;
  
  public abstract double calcUtility(double[] pQuantities, int pNumSectors);
  
  public abstract String getName();
  
  /**
   * Subclasses read household in calcUtility, and mutateCoefficients reads it too, so this must be
   * called before either of them.
   */
  public void setHousehold(Household pHousehold) {
    household = pHousehold;
  }
  
  /**
   * Hook that does nothing here; the factory calls it after setHousehold.
   */
  public void init(int pNumSectors) {
    
  }
  
  public double[] mutateCoefficients(DoubleInterval[] pTechnologyVar, int pNumSectors) {
    
    double[] lTechnologyInclVar = new double[pNumSectors];
    
    // Now account for variation: each coefficient is varied relative to its current value.
    double lCoefSum = 0;
    for (int iSector = 0; iSector < pNumSectors; iSector++) {
      
      // Each coefficient moves by a random fraction of itself and is floored at the minimum. For
      // example, 0.5 with a draw of 0.2 gives 0.6, and 0.5 with a draw of -1.5 gives 1e-4.
      lTechnologyInclVar[iSector] = Math.max(MIN_COEFF_CONSUMPTION_TECHNOLOGY, 
          household.getConsumptionTechnologyCoefficients()[iSector] 
          + household.getConsumptionTechnologyCoefficients()[iSector]
              * pTechnologyVar[iSector].getRandomValue(Foundation.getRandomGenerator()));
      
      lCoefSum += lTechnologyInclVar[iSector];
    }
    
    // normalize coefficients
    for (int iSector = 0; iSector < pNumSectors; iSector++) {
      // Scales the values so they sum to 1; the floor keeps the sum positive whenever there is at
      // least one sector.
      lTechnologyInclVar[iSector] /= lCoefSum;
    }
    
    return lTechnologyInclVar;
  }
}
