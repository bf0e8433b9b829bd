/*
 * Base for production functions that turn a firm's circulating, fixed and labor inputs into
 * output; subclasses supply compute and getName, and read the firm's coefficients through the
 * field set by setFirm. mutateCoefficients builds on compute: it draws randomly varied
 * coefficients, evaluates compute on the current and the varied sets, and rescales the varied set
 * by their ratio before returning it in a VariatorResults.
 */
package de.zenrara.lagom.generic.productionfunction;

import de.zenrara.lagom.generic.Firm;
import de.zenrara.lagom.generic.Foundation;
import de.zenrara.lagom.toolbox.ArrayTools;
import de.zenrara.lagom.toolbox.math.DoubleInterval;

public abstract class ProductionFunction
{
	/**
	 * Must be set through setFirm before compute or mutateCoefficients run, since both dereference
	 * it.
	 */
	Firm firm;

	/**
	 * Lower bounds applied to needed capital and labor coefficients, so neither the current nor
	 * the varied set has a zero or negative entry for a needed input.
	 */
	public static final double MIN_COEFF_FOR_NEEDED_CAPITAL = 1E-10;
	public static final double MIN_COEFF_FOR_NEEDED_LABOR = 1E-10;

	public abstract double compute(final double[] pCirculating, final double[] pFixed, final double pLabor,
		final int pNumSectors);

	public abstract String getName();

	public void setFirm(final Firm pFirm)
	{
		this.firm = pFirm;
	}

	public void init(final int pNumSectors)
	{
	}

	/**
	 * Randomly varies the input coefficients of the firm and rescales the varied coefficients so
	 * that they yield the same output as the current coefficients.
	 * 
	 * @return the varied circulating, fixed and labor coefficients, normalized to the output of the
	 *         current coefficients.
	 */
	@SuppressWarnings("boxing")
	public VariatorResults mutateCoefficients(final DoubleInterval[] pCirculatingVar,
		final DoubleInterval[] pFixedVar, final DoubleInterval pLaborVar, final int pNumSectors)
	{
		VariatorResults lVariatorResults = new VariatorResults(pNumSectors);

		double[] lCirculatingCoeffsInclVar = new double[pNumSectors];
		double[] lFixedCoeffsInclVar = new double[pNumSectors];
		double[] lCirculatingCoeffs = new double[pNumSectors];
		double[] lFixedCoeffs = new double[pNumSectors];

		final double lLaborCoeff =
			Math.max(MIN_COEFF_FOR_NEEDED_LABOR, this.firm.getLaborInputCoefficient());
		// The varied coefficient is c*(1+r), with r drawn from the interval; c=2 and r=-0.1 give
		// 1.8, and a draw of -1 or below hits the floor.
		final double lLaborCoeffInclVar =
			Math.max(MIN_COEFF_FOR_NEEDED_LABOR, this.firm.getLaborInputCoefficient()
				+ this.firm.getLaborInputCoefficient()
				* pLaborVar.getRandomValue(Foundation.getRandomGenerator()));

		// Sectors the firm does not need keep 0 in all four arrays, so the returned arrays are 0
		// there too.
		for (int iSector = 0; iSector < pNumSectors; iSector++)
		{
			if (this.firm.isNeededCirculatingCapital(iSector))
			{
				lCirculatingCoeffs[iSector] =
					Math.max(MIN_COEFF_FOR_NEEDED_CAPITAL,
						this.firm.getCirculatingInputCoefficients()[iSector]);

				lCirculatingCoeffsInclVar[iSector] =
					Math.max(MIN_COEFF_FOR_NEEDED_CAPITAL,
						this.firm.getCirculatingInputCoefficients()[iSector]
							+ this.firm.getCirculatingInputCoefficients()[iSector]
							* pCirculatingVar[iSector].getRandomValue(Foundation.getRandomGenerator()));
			}

			if (this.firm.isNeededFixedCapital(iSector))
			{
				lFixedCoeffs[iSector] =
					Math.max(MIN_COEFF_FOR_NEEDED_CAPITAL,
						this.firm.getFixedInputCoefficients()[iSector]);

				lFixedCoeffsInclVar[iSector] =
					Math.max(MIN_COEFF_FOR_NEEDED_CAPITAL, this.firm.getFixedInputCoefficients()[iSector]
						+ this.firm.getFixedInputCoefficients()[iSector]
						* pFixedVar[iSector].getRandomValue(Foundation.getRandomGenerator()));
			}
		}

		// The coefficient sets are passed to compute as input quantities; if the current set
		// yields 10 and the varied set 8, lNormalize is 1.25 and every varied coefficient, labor
		// included, is multiplied by it.
		final double lNormalize =
			compute(lCirculatingCoeffs, lFixedCoeffs, lLaborCoeff, pNumSectors)
				/ compute(lCirculatingCoeffsInclVar, lFixedCoeffsInclVar, lLaborCoeffInclVar,
					pNumSectors);

		assert (lNormalize > 0.);

		lVariatorResults.laborInputCoefficientVariation = lNormalize * lLaborCoeffInclVar;
		lVariatorResults.circulatingInputCoefficientsVariation =
			ArrayTools.multiplyArray(lNormalize, lCirculatingCoeffsInclVar);
		lVariatorResults.fixedInputCoefficientsVariation =
			ArrayTools.multiplyArray(lNormalize, lFixedCoeffsInclVar);

		return lVariatorResults;
	}

	/**
	 * Non-static inner class, so each instance needs an enclosing ProductionFunction; both arrays
	 * start with length pNumSectors.
	 */
	public class VariatorResults
	{
		public double laborInputCoefficientVariation;
		public double[] circulatingInputCoefficientsVariation;
		public double[] fixedInputCoefficientsVariation;

		VariatorResults(final int pNumSectors)
		{
			this.circulatingInputCoefficientsVariation = new double[pNumSectors];
			this.fixedInputCoefficientsVariation = new double[pNumSectors];
		}
	}
}
