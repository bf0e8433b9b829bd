/*
 * Holds settings for the whole economy: firms per sector, number of households, first year, the
 * profit-rate thresholds for firms entering and leaving a sector, and switches for sector-specific
 * wages and profiling. Each value is a field with a default and a plain getter and setter, and the
 * annotations give its inspector position, UI name and description. Setters store values without
 * checks; validate checks only the two counts.
 */
package de.zenrara.lagom.generic.initvalues;

import de.zenrara.lagom.annotations.Description;
import de.zenrara.lagom.annotations.InitValue;
import de.zenrara.lagom.annotations.NameInUI;
import de.zenrara.lagom.annotations.SimEnvFactor;
import de.zenrara.lagom.annotations.Variability;
import de.zenrara.lagom.exceptions.ValueValidationException;
import de.zenrara.lagom.toolbox.io.initvalues.InitValuesBase;
import de.zenrara.lagom.toolbox.io.initvalues.InitValuesManager;

import java.io.Serializable;
import java.util.List;

/**
 * Parameters of the economy as a whole, shown on the Core tab.
 */
@Variability("fixed for each simulation")
public class FoundationInitValues extends InitValuesBase implements Serializable
{
	@InitValue(inspector = "Foundation", posInInspector = 2)
	@NameInUI("Number of Firms per Sector")
	@Description("The number of firms in every sector at the start")
	private int numFirmsPerSector = 5;

	@InitValue(inspector = "Foundation", posInInspector = 3)
	@NameInUI("Number of Households")
	@Description("The number of households; they start spread over the sectors in proportion to the Number of Workers")
	private int numHouseholds = 45;

	@InitValue(inspector = "Foundation", posInInspector = 4)
	@NameInUI("First Year")
	@Description("The calendar year of the first period (one period is one year)")
	private int firstYear = 2010;

	/**
	 * The annotation sets bounds of 0.1 and 0.4 around the default 0.25.
	 */
	@SimEnvFactor(minimum = 0.1, maximum = 0.4)
	@InitValue(inspector = "Foundation", posInInspector = 108.05)
	@NameInUI("Startup Profit Rate")
	@Description("When the average profit rate of a sector is higher than this rate, new firms enter the sector (see Startup Factor)")
	private double startupProfitRate = 0.25;

	/**
	 * The default -0.1 lies below the startup default 0.25, but validate never compares the two
	 * rates.
	 */
	@InitValue(inspector = "Foundation", posInInspector = 108.15)
	@NameInUI("Bankrupt Profit Rate")
	@Description("When the average profit rate of a sector is lower than this rate, its least profitable firms leave (see Bankrupt Factor)")
	private double bankruptProfitRate = -0.1;

	@InitValue(inspector = "Foundation", posInInspector = 200)
	@NameInUI("Sector Specific Wages")
	@Description("When enabled, the Wages of each sector are spread over its initial workers; otherwise a worker earns 1 per period")
	private boolean sectorSpecificWages = false;

	@InitValue(inspector = "Foundation", posInInspector = 300)
	@NameInUI("Use Profiler")
	@Description("Measures the time of every step of a period (profiler chart)")
	private boolean useProfiler = false;

	/**
	 * The constructor is package-private, so instances are created inside this package and get the
	 * manager for the base class.
	 */
	FoundationInitValues(InitValuesManager pIVM)
	{
		super(pIVM);
	}

	@Override
	public void validate(List<String> pWarnings) throws ValueValidationException
	{
		// Rejects zero or negative counts, e.g. 0 firms per sector throws; the year, rates and
		// switches pass unchecked, and pWarnings is never written.
		if(numFirmsPerSector < 1 || numHouseholds < 1)
		{
			throw new ValueValidationException("There must be at least one firm per sector and one household.");
		}
	}

	public int getNumFirmsPerSector()
	{
		return numFirmsPerSector;
	}

	public void setNumFirmsPerSector(int pNumFirmsPerSector)
	{
		// Stored as given; a value below 1 is caught only when validate runs.
		numFirmsPerSector = pNumFirmsPerSector;
	}

	public int getNumHouseholds()
	{
		return numHouseholds;
	}

	public void setNumHouseholds(int pNumHouseholds)
	{
		// Same as the firm count: unchecked here and rejected by validate if below 1.
		numHouseholds = pNumHouseholds;
	}

	public int getFirstYear()
	{
		return firstYear;
	}

	public void setFirstYear(int pFirstYear)
	{
		firstYear = pFirstYear;
	}

	public double getStartupProfitRate()
	{
		return startupProfitRate;
	}

	public void setStartupProfitRate(double pStartupProfitRate)
	{
		startupProfitRate = pStartupProfitRate;
	}

	public double getBankruptProfitRate()
	{
		return bankruptProfitRate;
	}

	public void setBankruptProfitRate(double pBankruptProfitRate)
	{
		bankruptProfitRate = pBankruptProfitRate;
	}

	public boolean isSectorSpecificWages()
	{
		return sectorSpecificWages;
	}

	public void setSectorSpecificWages(boolean pSectorSpecificWages)
	{
		sectorSpecificWages = pSectorSpecificWages;
	}

	public boolean isUseProfiler()
	{
		return useProfiler;
	}

	public void setUseProfiler(boolean pUseProfiler)
	{
		useProfiler = pUseProfiler;
	}
}
