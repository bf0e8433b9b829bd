/*
 * Combines the summed circulating inputs, the summed fixed inputs and labor in a Cobb-Douglas
 * product with exponents 0.33, 0.34 and 0.33, which add up to 1.
 */
package de.zenrara.lagom.generic.productionfunction;

import de.zenrara.lagom.toolbox.ArrayTools;

public class CobbDouglasLinearProductionFunction extends ProductionFunction
{

   @Override
   public double compute(double[] pCirculating, double[] pFixed, double pLabor, int pNumSectors)
   {
      double lc = 0;
      double lf = 0;
      
      if (ArrayTools.sumDouble(firm.getInitialCirculatingInputCoefficients()) > 0) {
         lc = ArrayTools.sumDouble(pCirculating);
      } else {
         // With assertions disabled, lc stays 0, and since 0 to the power 0.33 is 0, the output is
         // 0.
         assert false : "CES functions necessarily use circulating capital";
      }

      if (ArrayTools.sumDouble(firm.getInitialFixedInputCoefficients()) > 0) {
         lf = ArrayTools.sumDouble(pFixed);
      } else {
         assert false : "CES functions necessarily use fixed capital";
      }
      
      return Math.pow(lc, 0.33) * Math.pow(lf, 0.34) * Math.pow(pLabor, 0.33);
   }

   @Override
   public String getName()
   {
      return "Linear nested in Cobb-Douglas";
   }

}
