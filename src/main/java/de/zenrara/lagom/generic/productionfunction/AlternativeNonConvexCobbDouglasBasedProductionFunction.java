/*
 * Computes output as the larger of two Cobb-Douglas products over the inputs the firm needs. It
 * varies input coefficients by random upward offsets, rescaled against the output of the current
 * coefficients. compute counts the needed inputs to get one shared exponent base, and
 * mutateCoefficients calls compute twice to get the rescaling ratio.
 */
package de.zenrara.lagom.generic.productionfunction;

import de.zenrara.lagom.generic.Foundation;
import de.zenrara.lagom.toolbox.ArrayTools;
import de.zenrara.lagom.toolbox.math.DoubleInterval;

/**
 * An alternative non-convex Cobb Douglas based production function: the maximum of two
 * Cobb-Douglas functions, one weighting fixed capital strongly, the other circulating capital.
 * A linear interpolation of input mix vectors may therefore yield less output than either
 * of the input mix vectors.
 */
public class AlternativeNonConvexCobbDouglasBasedProductionFunction extends ProductionFunction
{

   @Override
   public double compute(double[] pCirculating, double[] pFixed, double pLabor, int pNumSectors)
   {
      double lProd1 = 1.0;
      double lProd2 = 1.0;

      double lSumNonZeroCoeffs = 0.0;
      for (int iSector = 0; iSector < pNumSectors; iSector++) {
         if (firm.isNeededCirculatingCapital(iSector)) {
            lSumNonZeroCoeffs += 1;
         }

         if (firm.isNeededFixedCapital(iSector)) {
            lSumNonZeroCoeffs += 1;
         }
      }

      // With one needed circulating and one needed fixed input the count is 2, so the first
      // product is c^0.005·f^0.495 and the second is c^0.495·f^0.005; labor enters neither.
      double lExponent = 1.0 / lSumNonZeroCoeffs;

      for (int iSector = 0; iSector < pNumSectors; iSector++) {
         if (firm.isNeededCirculatingCapital(iSector)) {
            lProd1 *= Math.pow(pCirculating[iSector], 0.01 * lExponent);
         }
         if (firm.isNeededFixedCapital(iSector)) {
            lProd1 *= Math.pow(pFixed[iSector], 0.99 * lExponent);
         }
      }

      for (int iSector = 0; iSector < pNumSectors; iSector++) {
         if (firm.isNeededCirculatingCapital(iSector)) {
            lProd2 *= Math.pow(pCirculating[iSector], 0.99 * lExponent);
         }
         if (firm.isNeededFixedCapital(iSector)) {
            lProd2 *= Math.pow(pFixed[iSector], 0.01 * lExponent);
         }
      }

      // With c 1 and f 100, the first product is 100^0.495, about 9.77, and the second about 1.02,
      // so 9.77 is returned; the even mix of 50.5 each gives about 7.1 in both.
      return Math.max(lProd1, lProd2);
   }

   @Override
   public String getName()
   {
      return "Alternative Non_Convex max two Cobb-Douglas";
   }

   @Override
   public VariatorResults mutateCoefficients(DoubleInterval[] pCirculatingVar, DoubleInterval[] pFixedVar, DoubleInterval pLaborVar,
         int pNumSectors)
   {
      VariatorResults lVariatorResults = new VariatorResults(pNumSectors);

      double[] lCirculatingCoeffsInclVar = new double[pNumSectors];
      double[] lFixedCoeffsInclVar = new double[pNumSectors];

      for (int iSector = 0; iSector < pNumSectors; iSector++) {
         // Math.max keeps each varied coefficient at or above the current one, so a negative
         // random offset leaves it unchanged.
         lCirculatingCoeffsInclVar[iSector] = Math.max(firm.getCirculatingInputCoefficients()[iSector],
                  firm.getCirculatingInputCoefficients()[iSector]
                           + pCirculatingVar[iSector].getRandomValue(Foundation.getRandomGenerator()));

         lFixedCoeffsInclVar[iSector] = Math.max(firm.getFixedInputCoefficients()[iSector],
                  firm.getFixedInputCoefficients()[iSector]
                           + pFixedVar[iSector].getRandomValue(Foundation.getRandomGenerator()));
      }

      // scale the varied coefficients so that they yield the same output as the current ones
      double lNormalize = compute(firm.getCirculatingInputCoefficients(), firm.getFixedInputCoefficients(), 1.0, pNumSectors)
               / compute(lCirculatingCoeffsInclVar, lFixedCoeffsInclVar, 1, pNumSectors);

      // The ratio is current output over varied output, both computed with labor 1: a current
      // output of 2 and a varied output of 4 give 0.5, which halves every varied coefficient.
      lVariatorResults.circulatingInputCoefficientsVariation = ArrayTools.multiplyArray(lNormalize, lCirculatingCoeffsInclVar);
      lVariatorResults.fixedInputCoefficientsVariation = ArrayTools.multiplyArray(lNormalize, lFixedCoeffsInclVar);

      return lVariatorResults;
   }

}
