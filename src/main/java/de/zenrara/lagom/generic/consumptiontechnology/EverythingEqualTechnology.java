/*
 * Utility is the plain sum of all quantities, treating goods as perfect substitutes; its name is
 * the factory default.
 */
package de.zenrara.lagom.generic.consumptiontechnology;

import de.zenrara.lagom.toolbox.ArrayTools;

public class EverythingEqualTechnology extends ConsumptionTechnology
{
  
  @Override
  public double calcUtility(double[] pQuantities, int pNumSectors) {
    // Quantities {2, 3, 5} give 10; the whole array is summed and pNumSectors is not used.
    return ArrayTools.sumDouble(pQuantities);
  }

  @Override
  public String getName() {
    return "Everything Equal Technology";
  }
  

}
