/*
 * Keeps the period's inflation, unemployment and interest rate. The economy passes the first two
 * to update, which stores them and derives the interest rate through calcInterestRate from the
 * financial init values. The inner Probe exposes these three rates, plus the economy's price index
 * and GDP, for file output and SimEnv results. init sets all three rates to 0, so they read 0
 * until the first update.
 */
package de.zenrara.lagom.generic;

import de.zenrara.lagom.annotations.Description;
import de.zenrara.lagom.annotations.NameInUI;
import de.zenrara.lagom.annotations.SimEnvResult;
import de.zenrara.lagom.annotations.WriteToFile;
import de.zenrara.lagom.generic.initvalues.FinancialInitValues;
import de.zenrara.lagom.toolbox.ProbeBase;

/**
 * The financial system sets the interest rate on all money balances by a Taylor rule.
 */
public class Financial
{
	private final Foundation foundation;

	@Description("The interest rate of the period (Taylor rule)")
	private double interestRate;

	@Description("The change of the price index in the last period")
	private double inflationRate;

	@Description("The share of the households that are unemployed")
	private double unemploymentRate;

	/**
	 * Probe is an inner class, so its getters read this object's current fields at the moment they
	 * are called.
	 */
	private final Probe probe = new Probe();

	Financial(Foundation pFoundation)
	{
		foundation = pFoundation;
	}

	void init()
	{
		interestRate = inflationRate = unemploymentRate = 0;
	}

	/**
	 * Step 1: sets inflation, unemployment and the interest rate.
	 */
	void update(double pInflationRate, double pUnemploymentRate)
	{
		inflationRate = pInflationRate;
		unemploymentRate = pUnemploymentRate;
		// The rate is computed from the arguments rather than the fields just set, so the order of
		// these three assignments does not change the result.
		interestRate = calcInterestRate(pInflationRate, pUnemploymentRate);
	}

	/**
	 * Taylor rule: equilibrium rate + inflation target + adaption x inflation gap - adaption x
	 * unemployment gap, not below 0.
	 */
	double calcInterestRate(double pInflationRate, double pUnemploymentRate)
	{
		// Example: equilibrium 0.02, target 0.02, adaption coefficients 1.5 and 0.5, inflation
		// 0.04, unemployment 0.06 against a natural rate of 0.05 gives 0.02 + 0.02 + 1.5 x 0.02 -
		// 0.5 x 0.01 = 0.065; any negative sum is clamped to 0.
		FinancialInitValues lFIV = foundation.ivm.financialInitValues();
		return Math.max(0, lFIV.getEquilibriumInterestRate() + lFIV.getTargetInflationRate()
			+ lFIV.getInflationRateAdaptionCoefficient() * (pInflationRate - lFIV.getTargetInflationRate())
			- lFIV.getUnemploymentRateAdaptionCoefficient() * (pUnemploymentRate - lFIV.getNaturalUnemploymentRate()));
	}

	public double getInterestRate()
	{
		return interestRate;
	}

	public Probe getProbe()
	{
		return probe;
	}

	public class Probe extends ProbeBase
	{
		@WriteToFile
		@SimEnvResult(name = "interest_rate", inclTrajectory = true)
		@NameInUI("Interest Rate")
		public double getInterestRate()
		{
			return interestRate;
		}

		@WriteToFile
		@SimEnvResult(name = "inflation", inclTrajectory = true)
		@NameInUI("Inflation Rate")
		public double getInflationRate()
		{
			return inflationRate;
		}

		@WriteToFile
		@SimEnvResult(name = "unemployment", inclTrajectory = true)
		@NameInUI("Unemployment Rate")
		public double getUnemploymentRate()
		{
			return unemploymentRate;
		}

		@WriteToFile
		@SimEnvResult(name = "price_index")
		@NameInUI("Price Index")
		public double getPriceIndex()
		{
			return foundation.getPriceIndex();
		}

		@WriteToFile
		@SimEnvResult(name = "gdp", inclTrajectory = true)
		@NameInUI("GDP")
		public double getGdp()
		{
			return foundation.getGdp();
		}

		@Override
		public String toString()
		{
			return "Financial";
		}
	}
}
