/*
 * Models one household's money over a period. resetPeriod restarts income with the interest on its
 * money. receiveWage and receive then add net wage, benefits and dividends. consume spends a fixed
 * share of money over the sectors by the current coefficients, records the bought quantities and
 * values them as utility. mutate sometimes tries varied coefficients and keeps them only if they
 * buy more utility at the sectors' current price indices. resetPeriod must precede the receipts,
 * because it overwrites income rather than adding to it.
 */
package de.zenrara.lagom.generic;

import de.zenrara.lagom.annotations.Description;
import de.zenrara.lagom.annotations.NameInUI;
import de.zenrara.lagom.annotations.WriteToFile;
import de.zenrara.lagom.exceptions.ParameterParserException;
import de.zenrara.lagom.generic.consumptiontechnology.ConsumptionTechnology;
import de.zenrara.lagom.generic.consumptiontechnology.ConsumptionTechnologyFactory;
import de.zenrara.lagom.generic.initvalues.HouseholdInitValues;
import de.zenrara.lagom.toolbox.ProbeBase;
import de.zenrara.lagom.toolbox.math.DoubleInterval;

/**
 * A household: it works for a firm or receives benefits, spends a share of its money over the
 * sectors by its consumption coefficients and varies these coefficients to raise its utility.
 */
public class Household
{
	private final Foundation foundation;

	@Description("The unique number of the household")
	private final long id;

	@Description("The sector the household works or last worked in")
	private int homeSector;

	@Description("The money of the household")
	private double money;

	@Description("The work contract; null when unemployed")
	private WorkContract workContract;

	@Description("The consumption technology, which values the goods bought")
	private final ConsumptionTechnology consumptionTechnology;

	@Description("The share of the consumption budget spent per sector")
	private double[] consumptionTechnologyCoefficients;

	@Description("The consumption coefficients at the start: the sector shares of Consumption")
	private final double[] initialConsumptionTechnologyCoefficients;

	@Description("The elasticity of substitution of consumption")
	private final double initConsumptionElasticity;

	@Description("The quantities bought in the period, per sector")
	private final double[] consumedQuantities;

	@Description("Net wage, benefits, dividends and interest of the period")
	private double income;

	@Description("The money spent on consumption in the period")
	private double consumption;

	@Description("The utility of the goods bought in the period")
	private double utility;

	private final Probe probe = new Probe();

	Household(Foundation pFoundation, long pId, int pHomeSector, double pMoney, double[] pCoefficients)
		throws ParameterParserException
	{
		foundation = pFoundation;
		id = pId;
		homeSector = pHomeSector;
		money = pMoney;
		// Both arrays are separate clones, so later changes to the current coefficients leave the
		// starting ones and the caller's array untouched.
		initialConsumptionTechnologyCoefficients = pCoefficients.clone();
		consumptionTechnologyCoefficients = pCoefficients.clone();
		consumedQuantities = new double[pCoefficients.length];
		HouseholdInitValues lHIV = foundation.ivm.householdInitValues();
		initConsumptionElasticity = lHIV.getConsumptionElasticity();
		consumptionTechnology = ConsumptionTechnologyFactory.getConsumptionTechnologyWithName(
			lHIV.getConsumptionTechnologyName(), this, pCoefficients.length);
	}

	void resetPeriod(double pInterestRate)
	{
		// Income is set, not added, so it restarts each period with the interest, e.g. money 200
		// at 0.01 gives income 2 and money 202.
		income = pInterestRate * money;
		money += income;
	}

	/**
	 * The wage less the income tax, which goes to the government.
	 */
	void receiveWage(double pWage)
	{
		// E.g. wage 100 at a tax rate of 0.25 sends 25 to the government and adds 75 to both money
		// and income.
		double lTax = foundation.ivm.governmentInitValues().getIncomeTaxRate() * pWage;
		foundation.getGovernment().collectTax(lTax);
		receive(pWage - lTax);
	}

	/**
	 * Benefits and dividends
	 */
	void receive(double pAmount)
	{
		money += pAmount;
		income += pAmount;
	}

	/**
	 * Step 6: spends the Spending Rate of its money over the sectors by its coefficients.
	 */
	void consume()
	{
		// Negative money gives a budget of zero. E.g. spending rate 0.8 and money 50 give a budget
		// of 40, split by the coefficients.
		double lBudget = foundation.ivm.householdInitValues().getSpendingRate() * Math.max(0, money);
		consumption = 0;
		for(int iSector = 0; iSector < consumedQuantities.length; iSector++)
		{
			consumption += foundation.purchase(iSector, Double.MAX_VALUE, lBudget * consumptionTechnologyCoefficients[iSector]);
			// Read right after each purchase, because the next purchase replaces the foundation's
			// purchased quantity.
			consumedQuantities[iSector] = foundation.getPurchasedQuantity();
		}
		money -= consumption;
		// Utility is taken from this period's bought quantities, so sectors that sold nothing
		// count as zero quantity.
		utility = consumptionTechnology.calcUtility(consumedQuantities, consumedQuantities.length);
	}

	/**
	 * Step 9: with the households' Mutation Rate it varies its coefficients and keeps the change
	 * when the varied coefficients buy a higher utility at the current prices.
	 */
	void mutate(DoubleInterval[] pVariation)
	{
		// A draw at or above the Mutation Rate ends the call, so with rate 0.1 about one call in
		// ten goes on to vary the coefficients.
		if(Foundation.getRandomGenerator().nextDouble() >= foundation.ivm.householdInitValues().getMutationRate())
		{
			return;
		}
		double[] lVaried = consumptionTechnology.mutateCoefficients(pVariation, consumedQuantities.length);
		// Both coefficient sets are valued at the same prices, not at the quantities actually
		// bought, and a tie keeps the current set.
		if(utilityAtPrices(lVaried) > utilityAtPrices(consumptionTechnologyCoefficients))
		{
			consumptionTechnologyCoefficients = lVaried;
		}
	}

	private double utilityAtPrices(double[] pCoefficients)
	{
		double[] lQuantities = new double[pCoefficients.length];
		for(int iSector = 0; iSector < pCoefficients.length; iSector++)
		{
			// Turns each budget share into a quantity at the price index from the sector's last
			// computeStats, e.g. share 0.3 at index 1.5 gives 0.2.
			lQuantities[iSector] = pCoefficients[iSector] / foundation.getSector(iSector).getStats().priceIndex;
		}
		return consumptionTechnology.calcUtility(lQuantities, lQuantities.length);
	}

	void setWorkContract(WorkContract pWorkContract)
	{
		workContract = pWorkContract;
		if(pWorkContract != null)
		{
			// Only a real contract moves homeSector, so a null contract on job loss keeps the last
			// sector worked in.
			homeSector = pWorkContract.getFirm().getSector().getIndex();
		}
	}

	public double getMoney()
	{
		return money;
	}

	public WorkContract getWorkContract()
	{
		return workContract;
	}

	public double[] getConsumptionTechnologyCoefficients()
	{
		// Returns the live array; mutate may later replace it with a new one, and the old
		// reference then goes stale.
		return consumptionTechnologyCoefficients;
	}

	public double[] getInitialConsumptionTechnologyCoefficients()
	{
		return initialConsumptionTechnologyCoefficients;
	}

	public double getInitConsumptionElasticity()
	{
		return initConsumptionElasticity;
	}

	public Probe getProbe()
	{
		return probe;
	}

	public class Probe extends ProbeBase
	{
		@Override
		public long getId()
		{
			return id;
		}

		@WriteToFile
		@NameInUI("Home Sector")
		public int getHomeSector()
		{
			// Reported as a 1-based sector number; internally sectors count from 0.
			return homeSector + 1;
		}

		@WriteToFile
		@NameInUI("Employed")
		public int getEmployed()
		{
			return workContract == null ? 0 : 1;
		}

		@WriteToFile
		@NameInUI("Wage")
		public double getWage()
		{
			return workContract == null ? 0 : workContract.getWage();
		}

		@WriteToFile
		@NameInUI("Money")
		public double getMoney()
		{
			return money;
		}

		@WriteToFile
		@NameInUI("Income")
		public double getIncome()
		{
			return income;
		}

		@WriteToFile
		@NameInUI("Consumption")
		public double getConsumption()
		{
			return consumption;
		}

		@WriteToFile
		@NameInUI("Utility")
		public double getUtility()
		{
			return utility;
		}

		@WriteToFile
		@NameInUI("Consumption Coefficients")
		public double[] getConsumptionTechnologyCoefficients()
		{
			return consumptionTechnologyCoefficients;
		}

		@WriteToFile
		@NameInUI("Consumed Quantities")
		public double[] getConsumedQuantities()
		{
			return consumedQuantities;
		}

		@Override
		public String toString()
		{
			return "Household " + id;
		}
	}
}
