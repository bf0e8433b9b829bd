/*
 * Multiplies every input the firm initially uses, plus labor, each raised to one shared exponent:
 * one over the count of used inputs plus one.
 */
package de.zenrara.lagom.generic.productionfunction;

/**
 * The classic Cobb Douglas production function.
 */

public class CobbDouglasProductionFunction extends ProductionFunction
{

   @Override
   public double compute(double[] pCirculating, double[] pFixed, double pLabor, int pNumSectors)
   {
      double lProd = 1.0;

      double lSumNonZeroCoeffs = 0.0;
      for (int iSector = 0; iSector < pNumSectors; iSector++) {
         if (firm.getInitialCirculatingInputCoefficients()[iSector] > 0.0) {
            lSumNonZeroCoeffs += 1;
         }

         if (firm.getInitialFixedInputCoefficients()[iSector] > 0.0) {
            lSumNonZeroCoeffs += 1;
         }
      }

      // The +1 counts labor, so the exponents sum to 1: two used circulating inputs and one fixed
      // input give 1/4, and all four inputs at 16 yield an output of 16.
      double lExponent = 1.0 / (lSumNonZeroCoeffs + 1.0);

      for (int iSector = 0; iSector < pNumSectors; iSector++) {
         if (firm.getInitialCirculatingInputCoefficients()[iSector] > 0.0) {
            lProd *= Math.pow(pCirculating[iSector], lExponent);
         }
         if (firm.getInitialFixedInputCoefficients()[iSector] > 0.0) {
            lProd *= Math.pow(pFixed[iSector], lExponent);
         }
      }
      lProd *= Math.pow(pLabor, lExponent);

      return lProd;
   }

   @Override
   public String getName()
   {
      return "Cobb-Douglas Production Function";
   }

}
