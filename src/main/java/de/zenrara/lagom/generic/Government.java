/*
 * Keeps the government's accounts for each period. resetPeriod adds interest to money and clears
 * the period totals. collectTax and payBenefits then add revenue and subtract benefits. spend buys
 * goods from the sectors with whatever revenue is left over the benefits. Money is never a limit
 * on spending. resetPeriod must come first in a period, because it alone clears the totals that
 * the other methods add to.
 */
package de.zenrara.lagom.generic;

import de.zenrara.lagom.annotations.Description;
import de.zenrara.lagom.annotations.NameInUI;
import de.zenrara.lagom.annotations.SimEnvResult;
import de.zenrara.lagom.annotations.WriteToFile;
import de.zenrara.lagom.toolbox.ProbeBase;

import java.util.List;

/**
 * The government collects the income tax, pays the unemployment benefits and spends the rest of
 * its revenue over the sectors.
 */
public class Government
{
	private final Foundation foundation;

	@Description("The money of the government")
	private double money;

	@Description("The income tax collected in the period")
	private double taxRevenue;

	@Description("The unemployment benefits paid in the period")
	private double benefitsPaid;

	@Description("The value of the goods bought in the period")
	private double spending;

	@Description("The share of the spending per sector, from what the rows of the tables leave after Consumption, inputs and exports")
	private double[] spendingShares = new double[0];

	private final Probe probe = new Probe();

	Government(Foundation pFoundation)
	{
		foundation = pFoundation;
	}

	void init(double[] pSpendingShares)
	{
		spendingShares = pSpendingShares;
		// Clears money as well as the period totals, so the government starts with nothing and
		// spends only from tax.
		money = taxRevenue = benefitsPaid = spending = 0;
	}

	void resetPeriod(double pInterestRate)
	{
		// Interest is paid on the money carried over before the totals are cleared, e.g. money 100
		// at rate 0.02 becomes 102.
		money += pInterestRate * money;
		taxRevenue = benefitsPaid = spending = 0;
	}

	void collectTax(double pTax)
	{
		taxRevenue += pTax;
		money += pTax;
	}

	void payBenefits(List<Household> pUnemployed, double pBenefit)
	{
		// Each listed household gets the same amount, so three households at 10 add 30 to
		// benefitsPaid.
		for(Household lHousehold : pUnemployed)
		{
			lHousehold.receive(pBenefit);
			benefitsPaid += pBenefit;
		}
		money -= benefitsPaid;
	}

	/**
	 * Step 7: spends the tax revenue less the benefits over the sectors by the spending shares.
	 */
	void spend()
	{
		// The budget is revenue less benefits, floored at zero, e.g. revenue 50 and benefits 70
		// give no spending at all.
		double lBudget = Math.max(0, taxRevenue - benefitsPaid);
		// Loops over the spending shares, so before init sets them the array is empty and nothing
		// is bought.
		for(int iSector = 0; iSector < spendingShares.length; iSector++)
		{
			// in one portion per firm, so that the purchases spread over the firms
			int lPortions = Math.max(1, foundation.getSector(iSector).getFirms().size());
			for(int iPortion = 0; iPortion < lPortions; iPortion++)
			{
				// The quantity cap is Double.MAX_VALUE, so only the money bounds a purchase. E.g.
				// budget 100, share 0.3 and 3 firms give three purchases of 10 each, and spending
				// adds what each purchase returns.
				spending += foundation.purchase(iSector, Double.MAX_VALUE, lBudget * spendingShares[iSector] / lPortions);
			}
		}
		money -= spending;
	}

	public Probe getProbe()
	{
		return probe;
	}

	public class Probe extends ProbeBase
	{
		@WriteToFile
		@SimEnvResult(name = "tax_revenue")
		@NameInUI("Tax Revenue")
		public double getTaxRevenue()
		{
			return taxRevenue;
		}

		@WriteToFile
		@NameInUI("Benefits Paid")
		public double getBenefitsPaid()
		{
			return benefitsPaid;
		}

		@WriteToFile
		@SimEnvResult(name = "gov_spending", inclTrajectory = true)
		@NameInUI("Spending")
		public double getSpending()
		{
			return spending;
		}

		@WriteToFile
		@NameInUI("Money")
		public double getMoney()
		{
			return money;
		}

		@Override
		public String toString()
		{
			return "Government";
		}
	}
}
