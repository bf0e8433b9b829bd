/*
 * Holds the firms that make one good and runs their market. sell fills a purchase from a random
 * price-sorted sample of firms, cheapest first. It leaves the bought quantity in soldQuantity for
 * the caller to read next. imitate lets the least profitable firms copy sampled better ones, and
 * entryAndExit adds copied firms or closes the worst by the pooled profit rate. computeStats
 * gathers the period's totals into stats, whose price index other code reads to value goods. The
 * per-input mutation intervals are built once from the init values and handed out to firms.
 */
package de.zenrara.lagom.generic;

import de.zenrara.lagom.annotations.Description;
import de.zenrara.lagom.annotations.NameInUI;
import de.zenrara.lagom.annotations.WriteToFile;
import de.zenrara.lagom.exceptions.ParameterParserException;
import de.zenrara.lagom.generic.initvalues.SectorInitValues;
import de.zenrara.lagom.toolbox.ProbeBase;
import de.zenrara.lagom.toolbox.math.DoubleInterval;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * A sector: the firms that produce one good.
 */
public class Sector
{
	/**
	 * Orders firms by ascending price, so the cheapest comes first after sorting.
	 */
	private static final Comparator<Firm> BY_PRICE = new Comparator<Firm>()
	{
		public int compare(Firm pFirm1, Firm pFirm2)
		{
			return Double.compare(pFirm1.getPrice(), pFirm2.getPrice());
		}
	};

	/**
	 * Orders firms by ascending profit rate, so sorting puts the least profitable first and
	 * Collections.max finds the best.
	 */
	private static final Comparator<Firm> BY_PROFIT_RATE = new Comparator<Firm>()
	{
		public int compare(Firm pFirm1, Firm pFirm2)
		{
			return Double.compare(pFirm1.getProfitRate(), pFirm2.getProfitRate());
		}
	};

	private final Foundation foundation;

	@Description("The position of the sector")
	private final int index;

	@Description("The name of the sector")
	private final String name;

	@Description("The firms of the sector")
	private final List<Firm> firms = new ArrayList<Firm>();

	@Description("The depreciation rate of fixed capital per input sector: IOfixed / capital stock - growth rate")
	private final double[] depreciationRates;

	@Description("The wage per worker and period")
	private final double wage;

	@Description("The variation of the coefficients when a firm mutates, per input sector")
	private final DoubleInterval[] circulatingVariation;

	private final DoubleInterval[] fixedVariation;

	private final DoubleInterval laborVariation;

	@Description("The aggregates of the last period")
	private final Stats stats = new Stats();

	@Description("The quantity sold by the last call of sell")
	private double soldQuantity;

	private final Probe probe = new Probe();

	Sector(Foundation pFoundation, int pIndex, double[] pDepreciationRates, double pWage)
	{
		foundation = pFoundation;
		index = pIndex;
		SectorInitValues lSIV = foundation.ivm.sectorInitValues();
		name = lSIV.getSectorNames()[pIndex];
		depreciationRates = pDepreciationRates;
		wage = pWage;
		// One interval per input sector, sized by the number of depreciation rates, which is also
		// the number of sectors.
		circulatingVariation = new DoubleInterval[pDepreciationRates.length];
		fixedVariation = new DoubleInterval[pDepreciationRates.length];
		double lCirculating = lSIV.getInitialCirculatingInputCoeffMutation();
		double lFixed = lSIV.getInitialFixedInputCoeffMutation();
		for(int iSector = 0; iSector < pDepreciationRates.length; iSector++)
		{
			// Symmetric around zero and the same for every input sector, e.g. a mutation of 0.05
			// gives [-0.05, 0.05].
			circulatingVariation[iSector] = new DoubleInterval(-lCirculating, lCirculating);
			fixedVariation[iSector] = new DoubleInterval(-lFixed, lFixed);
		}
		laborVariation = new DoubleInterval(-lSIV.getInitialLaborCoeffMutation(), lSIV.getInitialLaborCoeffMutation());
	}

	/**
	 * Sells up to pQuantity for at most pMoney from the cheapest firms of a random sample of
	 * Observed Firms Quotient x firms; firms of equal price share the purchase. Returns the money
	 * spent, the quantity is in getSoldQuantity.
	 */
	double sell(double pQuantity, double pMoney)
	{
		// Cleared at the start of every call, so getSoldQuantity reports only the latest call.
		// With no firms it stays 0 and nothing is spent.
		soldQuantity = 0;
		double lSpent = 0;
		if(firms.isEmpty())
			return 0;
		// The sample size is rounded and raised to at least one, e.g. 0.3 × 10 firms gives 3, and
		// 0.3 × 1 firm rounds to 0 and becomes 1.
		int lSize = (int) Math.round(foundation.ivm.firmInitValues().getObservedFirmsQuotient() * firms.size());
		List<Firm> lSample = sample(Math.max(1, lSize));
		Collections.sort(lSample, BY_PRICE);
		for(int iFirst = 0; iFirst < lSample.size();)
		{
			double lPrice = lSample.get(iFirst).getPrice();
			int lEnd = iFirst;
			// Groups neighbours of exactly equal price in the sorted sample; the range iFirst to
			// lEnd is one price level.
			while(lEnd < lSample.size() && lSample.get(lEnd).getPrice() == lPrice)
				lEnd++;
			List<Firm> lGroup = new ArrayList<Firm>(lSample.subList(iFirst, lEnd));
			// the wanted quantity is spread over the firms of the group until it is bought or their
			// inventories are empty
			while(!lGroup.isEmpty())
			{
				// The most the group can still take: the remaining quantity or what the remaining
				// money buys at this price. E.g. 10 units still wanted and 12 money at price 2
				// give 6. Below 1e-12 the call returns at once and records no unmet demand.
				double lWanted = Math.min(pQuantity - soldQuantity, (pMoney - lSpent) / lPrice);
				if(lWanted <= 1e-12)
					return lSpent;
				// Split evenly; a firm that cannot fill its share sells all it has and drops out.
				// E.g. 9 wanted from inventories 1, 5 and 5 ask 3 each; the first gives 1, and the
				// next round spreads the remaining 2 over two firms.
				double lShare = lWanted / lGroup.size();
				// Iterates over a copy because firms with empty inventory are removed from the
				// group inside the loop.
				for(Firm lFirm : new ArrayList<Firm>(lGroup))
				{
					double lQuantity = Math.min(lShare, lFirm.getInventory());
					// lSpent adds the money the firm's sell returns, while soldQuantity adds the
					// quantity asked of it.
					lSpent += lFirm.sell(lQuantity);
					soldQuantity += lQuantity;
					if(lFirm.getInventory() <= 1e-12)
						lGroup.remove(lFirm);
				}
			}
			// Moves on to the next, dearer price level only when every firm of this level has run
			// out.
			iFirst = lEnd;
		}
		// what the sample could not deliver is demand that the cheapest firm sees
		lSample.get(0).addUnmetDemand(Math.min(pQuantity - soldQuantity, (pMoney - lSpent) / lSample.get(0).getPrice()));
		return lSpent;
	}

	private List<Firm> sample(int pSize)
	{
		// Shuffles a copy, so the order of the firms list itself never changes. A size above the
		// number of firms returns them all.
		List<Firm> lFirms = new ArrayList<Firm>(firms);
		Foundation.shuffle(lFirms);
		return new ArrayList<Firm>(lFirms.subList(0, Math.min(pSize, lFirms.size())));
	}

	/**
	 * Step 9: Imitation Quote x firms, the least profitable, copy price and coefficients of the
	 * most profitable firm of an Observation Quote sample.
	 */
	void imitate()
	{
		SectorInitValues lSIV = foundation.ivm.sectorInitValues();
		List<Firm> lSorted = new ArrayList<Firm>(firms);
		// Sorted ascending, so the first lImitators entries are the least profitable firms.
		Collections.sort(lSorted, BY_PROFIT_RATE);
		int lImitators = (int) Math.round(lSIV.getFirmReplacementRate() * firms.size());
		// E.g. 20 firms with a replacement rate of 0.1 and a sampling rate of 0.25 give 2
		// imitators, each drawing its own sample of 5.
		int lObserved = Math.max(1, (int) Math.round(lSIV.getFirmSamplingRate() * firms.size()));
		for(int iFirm = 0; iFirm < lImitators; iFirm++)
		{
			Firm lBest = Collections.max(sample(lObserved), BY_PROFIT_RATE);
			// Strict comparison, so an imitator copies only a firm that beats it; the sample may
			// even contain the imitator itself.
			if(lBest.getProfitRate() > lSorted.get(iFirm).getProfitRate())
			{
				lSorted.get(iFirm).imitate(lBest);
			}
		}
	}

	/**
	 * Step 10: above the Startup Profit Rate, Startup Factor x firms enter as copies of random
	 * firms; below the Bankrupt Profit Rate, Bankrupt Factor x firms, the least profitable,
	 * leave, but never below the Minimal Number of Firms per Sector.
	 */
	void entryAndExit(List<Household> pUnemployed) throws ParameterParserException
	{
		SectorInitValues lSIV = foundation.ivm.sectorInitValues();
		// A pooled rate (total profit over total capital), not a mean of the firms' rates, decides
		// between entry and exit.
		double lProfitRate = averageProfitRate();
		int lNumFirms = firms.size();
		if(lProfitRate > foundation.ivm.foundationInitValues().getStartupProfitRate())
		{
			// Rounded up, so a positive creation rate adds at least one firm, e.g. 0.05 × 10 = 0.5
			// gives 1.
			int lNew = (int) Math.ceil(lSIV.getFirmCreationRate() * lNumFirms);
			for(int iFirm = 0; iFirm < lNew; iFirm++)
			{
				// The index is bounded by the count taken before the loop, so only firms present
				// at the start serve as parents.
				Firm lParent = firms.get(Foundation.getRandomGenerator().nextInt(lNumFirms));
				addFirm(new Firm(lParent, foundation.nextFirmId()));
			}
		}
		else if(lProfitRate < foundation.ivm.foundationInitValues().getBankruptProfitRate())
		{
			// Capped so the count never falls below the minimum, e.g. 0.1 × 12 rounds up to 2, but
			// a minimum of 11 allows just 1. At or below the minimum, no firm exits.
			int lExits = Math.min((int) Math.ceil(lSIV.getFirmDestructionRate() * lNumFirms), lNumFirms - lSIV.getNumFirmMin());
			List<Firm> lSorted = new ArrayList<Firm>(firms);
			Collections.sort(lSorted, BY_PROFIT_RATE);
			for(int iFirm = 0; iFirm < lExits; iFirm++)
			{
				// The firm is closed with the unemployed list first, then removed from the sector
				// and its probe unregistered.
				lSorted.get(iFirm).close(pUnemployed);
				firms.remove(lSorted.get(iFirm));
				foundation.getProbeManager().removeProbe(lSorted.get(iFirm).getProbe());
			}
		}
	}

	void addFirm(Firm pFirm)
	{
		firms.add(pFirm);
		// Probes are registered only once the foundation is initialized; firms added before that
		// are not registered here.
		if(foundation.isInitialized())
		{
			foundation.getProbeManager().addProbe(pFirm.getProbe());
		}
	}

	/**
	 * Sum of the profits over the sum of the capital values of the firms
	 */
	double averageProfitRate()
	{
		double lProfit = 0;
		double lCapital = 0;
		for(Firm lFirm : firms)
		{
			lProfit += lFirm.getProfit();
			lCapital += lFirm.getCapitalValue();
		}
		// Returns 0 when there is no capital, to avoid dividing by zero; e.g. profit 5 over
		// capital 100 gives 0.05.
		return lCapital > 0 ? lProfit / lCapital : 0;
	}

	/**
	 * Step 11: the aggregates of the period.
	 */
	void computeStats()
	{
		int lNumSectors = depreciationRates.length;
		// Built in a fresh Stats and then copied in, so the stats object keeps its identity and
		// the arrays are new each period.
		Stats lStats = new Stats();
		lStats.circulatingInputCoefficients = new double[lNumSectors];
		lStats.fixedInputCoefficients = new double[lNumSectors];
		double lPriceSum = 0;
		for(Firm lFirm : firms)
		{
			lStats.production += lFirm.getOutput();
			lStats.sales += lFirm.getSales();
			lStats.revenue += lFirm.getRevenue();
			lStats.valueAdded += lFirm.getRevenue() - lFirm.getInputCosts();
			lStats.inventory += lFirm.getInventory();
			lStats.employment += lFirm.getEmployees().size();
			lStats.profit += lFirm.getProfit();
			lStats.capacity += lFirm.getCapacity();
			// Averages are built by dividing each firm's value by the firm count inside the loop,
			// which never runs for an empty sector.
			lStats.laborInputCoefficient += lFirm.getLaborInputCoefficient() / firms.size();
			for(int iSector = 0; iSector < lNumSectors; iSector++)
			{
				lStats.circulatingInputCoefficients[iSector] += lFirm.getCirculatingInputCoefficients()[iSector] / firms.size();
				lStats.fixedInputCoefficients[iSector] += lFirm.getFixedInputCoefficients()[iSector] / firms.size();
			}
			lPriceSum += lFirm.getPrice();
		}
		lStats.numFirms = firms.size();
		// Sales-weighted: 10 sold at 2 and 30 at 1 give 50 / 40 = 1.25. With no sales it falls
		// back to the mean list price, and with no firms it is 0.
		lStats.priceIndex = lStats.sales > 0 ? lStats.revenue / lStats.sales : lPriceSum / Math.max(1, firms.size());
		lStats.averageProfitRate = averageProfitRate();
		stats.copyFrom(lStats);
	}

	public int getIndex()
	{
		return index;
	}

	public String getName()
	{
		return name;
	}

	public List<Firm> getFirms()
	{
		return firms;
	}

	public double getWage()
	{
		return wage;
	}

	public double[] getDepreciationRates()
	{
		return depreciationRates;
	}

	public Stats getStats()
	{
		return stats;
	}

	double getSoldQuantity()
	{
		return soldQuantity;
	}

	Foundation getFoundation()
	{
		return foundation;
	}

	DoubleInterval[] getCirculatingVariation()
	{
		return circulatingVariation;
	}

	DoubleInterval[] getFixedVariation()
	{
		return fixedVariation;
	}

	DoubleInterval getLaborVariation()
	{
		return laborVariation;
	}

	public Probe getProbe()
	{
		return probe;
	}

	/**
	 * The aggregates of a sector in one period.
	 */
	public static class Stats implements Serializable
	{
		@Description("The number of firms")
		public int numFirms;

		@Description("The output of all firms")
		public double production;

		@Description("The quantity sold by all firms")
		public double sales;

		@Description("The value of the sales")
		public double revenue;

		@Description("Revenue less circulating inputs of all firms")
		public double valueAdded;

		@Description("The average price paid (revenue / sales), 1 at the start")
		public double priceIndex = 1;

		@Description("The number of workers")
		public int employment;

		@Description("The inventory of all firms")
		public double inventory;

		@Description("The capacity of all firms")
		public double capacity;

		@Description("The profit of all firms")
		public double profit;

		@Description("The profit of all firms over the value of their fixed capital")
		public double averageProfitRate;

		@Description("The average labor input coefficient")
		public double laborInputCoefficient;

		@Description("The average circulating input coefficients")
		public double[] circulatingInputCoefficients = new double[0];

		@Description("The average fixed input coefficients")
		public double[] fixedInputCoefficients = new double[0];

		void copyFrom(Stats pStats)
		{
			numFirms = pStats.numFirms;
			production = pStats.production;
			sales = pStats.sales;
			revenue = pStats.revenue;
			valueAdded = pStats.valueAdded;
			priceIndex = pStats.priceIndex;
			employment = pStats.employment;
			inventory = pStats.inventory;
			capacity = pStats.capacity;
			profit = pStats.profit;
			averageProfitRate = pStats.averageProfitRate;
			laborInputCoefficient = pStats.laborInputCoefficient;
			// Arrays are shared by reference, not copied element by element.
			circulatingInputCoefficients = pStats.circulatingInputCoefficients;
			fixedInputCoefficients = pStats.fixedInputCoefficients;
		}
	}

	public class Probe extends ProbeBase
	{
		@Override
		public long getId()
		{
			return index;
		}

		public LinkedList<Firm.Probe> generateFirmProbeList()
		{
			// A fresh list on each call, holding the firms present at that moment.
			LinkedList<Firm.Probe> lProbes = new LinkedList<Firm.Probe>();
			for(Firm lFirm : firms)
			{
				lProbes.add(lFirm.getProbe());
			}
			return lProbes;
		}

		@WriteToFile
		@NameInUI("Number of Firms")
		public int getNumFirms()
		{
			// Reads the live firm list, so it can differ from stats.numFirms after entry and exit.
			return firms.size();
		}

		@WriteToFile
		@NameInUI("Production")
		public double getProduction()
		{
			return stats.production;
		}

		@WriteToFile
		@NameInUI("Sales")
		public double getSales()
		{
			return stats.sales;
		}

		@WriteToFile
		@NameInUI("Value Added")
		public double getValueAdded()
		{
			return stats.valueAdded;
		}

		@WriteToFile
		@NameInUI("Price Index")
		public double getPriceIndex()
		{
			return stats.priceIndex;
		}

		@WriteToFile
		@NameInUI("Employment")
		public int getEmployment()
		{
			return stats.employment;
		}

		@WriteToFile
		@NameInUI("Inventory")
		public double getInventory()
		{
			return stats.inventory;
		}

		@WriteToFile
		@NameInUI("Capacity Utilization")
		public double getCapacityUtilization()
		{
			// Output over capacity, and 0 when the sector has no capacity.
			return stats.capacity > 0 ? stats.production / stats.capacity : 0;
		}

		@WriteToFile
		@NameInUI("Profit")
		public double getProfit()
		{
			return stats.profit;
		}

		@WriteToFile
		@NameInUI("Average Profit Rate")
		public double getAverageProfitRate()
		{
			return stats.averageProfitRate;
		}

		@WriteToFile
		@NameInUI("Labor Input Coefficient")
		public double getLaborInputCoefficient()
		{
			return stats.laborInputCoefficient;
		}

		@WriteToFile
		@NameInUI("Circulating Input Coefficients")
		public double[] getCirculatingInputCoefficients()
		{
			return stats.circulatingInputCoefficients;
		}

		@WriteToFile
		@NameInUI("Fixed Input Coefficients")
		public double[] getFixedInputCoefficients()
		{
			return stats.fixedInputCoefficients;
		}

		@Override
		public String toString()
		{
			return "Sector " + name;
		}
	}
}
