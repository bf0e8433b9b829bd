/*
 * Holds two government rates, income tax with default 0.45 and unemployment benefit with default
 * 0.5, each with a plain getter and setter. There is no validate override here, and no range
 * check.
 */
package de.zenrara.lagom.generic.initvalues;

import de.zenrara.lagom.annotations.Description;
import de.zenrara.lagom.annotations.InitValue;
import de.zenrara.lagom.annotations.NameInUI;
import de.zenrara.lagom.annotations.SimEnvFactor;
import de.zenrara.lagom.annotations.Variability;
import de.zenrara.lagom.toolbox.io.initvalues.InitValuesBase;
import de.zenrara.lagom.toolbox.io.initvalues.InitValuesManager;

import java.io.Serializable;

/**
 * Parameters of the government: income tax and unemployment benefit.
 */
@Variability("fixed for each simulation")
public class GovernmentInitValues extends InitValuesBase implements Serializable
{
	/**
	 * The annotation sets bounds of 0.3 and 0.6 around the default 0.45.
	 */
	@SimEnvFactor(minimum = 0.3, maximum = 0.6)
	@InitValue(inspector = "Government", posInInspector = 1)
	@NameInUI("Income Tax Rate")
	@Description("The share of every wage that is paid to the government")
	private double incomeTaxRate = 0.45;

	@InitValue(inspector = "Government", posInInspector = 2)
	@NameInUI("Unemployment Benefit Rate")
	@Description("The benefit an unemployed household receives per period, as a share of the average wage")
	private double unemploymentBenefitRate = 0.5;

	/**
	 * Package-private, so instances are created inside this package with the manager passed to the
	 * base class.
	 */
	GovernmentInitValues(InitValuesManager pIVM)
	{
		super(pIVM);
	}

	public double getIncomeTaxRate()
	{
		return incomeTaxRate;
	}

	public void setIncomeTaxRate(double pIncomeTaxRate)
	{
		// Stored without a range check.
		incomeTaxRate = pIncomeTaxRate;
	}

	public double getUnemploymentBenefitRate()
	{
		return unemploymentBenefitRate;
	}

	public void setUnemploymentBenefitRate(double pUnemploymentBenefitRate)
	{
		unemploymentBenefitRate = pUnemploymentBenefitRate;
	}
}
