package de.zenrara.lagom.generic;

import de.zenrara.lagom.annotations.Description;
import de.zenrara.lagom.annotations.NameInUI;
import de.zenrara.lagom.annotations.WriteToFile;
import de.zenrara.lagom.toolbox.ProbeBase;

/**
 * The trade of one sector's good with abroad: the import share of every domestic purchase is
 * bought abroad at the world price 1, and the foreign demand buys exports from the sector.
 */
public class ImportExport
{
	private final Sector sector;

	@Description("The share of every domestic purchase bought abroad")
	private final double importShare;

	@Description("The exports at the start (quantity per period)")
	private final double initialExports;

	@Description("The growth rate of the foreign demand per period")
	private final double foreignDemandGrowthRate;

	@Description("The foreign demand of the period (quantity)")
	private double foreignDemand;

	@Description("The value of the imports of the period")
	private double imports;

	@Description("The value of the exports of the period")
	private double exports;

	private final Probe probe = new Probe();

	ImportExport(Sector pSector, double pImportShare, double pInitialExports, double pForeignDemandGrowthRate)
	{
		sector = pSector;
		importShare = pImportShare;
		initialExports = pInitialExports;
		foreignDemandGrowthRate = pForeignDemandGrowthRate;
	}

	void resetPeriod()
	{
		imports = exports = 0;
	}

	double getImportShare()
	{
		return importShare;
	}

	/**
	 * Buys pQuantity abroad, at most for pMoney; returns the value (= quantity at price 1).
	 */
	double importGoods(double pQuantity, double pMoney)
	{
		double lValue = Math.min(pQuantity, pMoney);
		imports += lValue;
		return lValue;
	}

	/**
	 * Step 7: the foreign demand of period pPeriod buys from the sector's firms, in one portion
	 * per firm.
	 */
	void export(int pPeriod)
	{
		foreignDemand = initialExports * Math.pow(1 + foreignDemandGrowthRate, pPeriod);
		exports = 0;
		int lPortions = Math.max(1, sector.getFirms().size());
		for(int iPortion = 0; iPortion < lPortions; iPortion++)
		{
			exports += sector.sell(foreignDemand / lPortions, Double.MAX_VALUE);
		}
	}

	public Probe getProbe()
	{
		return probe;
	}

	public class Probe extends ProbeBase
	{
		@WriteToFile
		@NameInUI("Imports")
		public double getImports()
		{
			return imports;
		}

		@WriteToFile
		@NameInUI("Exports")
		public double getExports()
		{
			return exports;
		}

		@WriteToFile
		@NameInUI("Net Exports")
		public double getNetExports()
		{
			return exports - imports;
		}

		@WriteToFile
		@NameInUI("Foreign Demand")
		public double getForeignDemand()
		{
			return foreignDemand;
		}

		@Override
		public String toString()
		{
			return "ImportExport " + sector.getName();
		}
	}
}
