/*
 * Builds the economy from the init values and runs it one period at a time. init validates the
 * values, seeds the shared random generator, calibrates sectors, firms, trade and households from
 * input-output data, registers the period's eleven steps in a fixed order and adds the probes.
 * advanceOnePeriod runs those steps, then counts the period and writes the probes. Firms and
 * agents call back into purchase, which reports the money spent and leaves the delivered quantity
 * in a field that must be read right after the call.
 */
package de.zenrara.lagom.generic;

import de.zenrara.lagom.annotations.Description;
import de.zenrara.lagom.annotations.NameInUI;
import de.zenrara.lagom.annotations.SimEnvResult;
import de.zenrara.lagom.annotations.WriteToFile;
import de.zenrara.lagom.exceptions.ParameterParserException;
import de.zenrara.lagom.exceptions.ValueValidationException;
import de.zenrara.lagom.framework.FoundationBase;
import de.zenrara.lagom.generic.consumptiontechnology.ConsumptionTechnologyFactory;
import de.zenrara.lagom.generic.initvalues.FoundationInitValues;
import de.zenrara.lagom.generic.initvalues.ImportExportInitValues;
import de.zenrara.lagom.generic.initvalues.InitValuesManagerWithSectors;
import de.zenrara.lagom.generic.initvalues.SectorInitValues;
import de.zenrara.lagom.generic.productionfunction.ProductionFunctionFactory;
import de.zenrara.lagom.toolbox.ArrayTools;
import de.zenrara.lagom.toolbox.ProbeBase;
import de.zenrara.lagom.toolbox.io.probevalues.ProbeManager;
import de.zenrara.lagom.toolbox.math.DoubleInterval;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import ec.util.MersenneTwisterFast;

/**
 * The economy: sectors of firms, households, government, financial system and the trade with
 * abroad, calibrated from the init values at init and advanced one period (a year) at a time.
 */
public class Foundation extends FoundationBase
{
	/**
	 * Static, so every Foundation and agent draws from one stream. init reseeds it, so a run with
	 * the same seed and init values repeats its draws.
	 */
	private static final MersenneTwisterFast randomGenerator = new MersenneTwisterFast(0);

	/**
	 * The same object as initValuesManager
	 */
	final InitValuesManagerWithSectors ivm;

	@Description("The sectors, each with its firms")
	private Sector[] sectors = new Sector[0];

	@Description("The trade with abroad of every sector")
	private ImportExport[] importExports = new ImportExport[0];

	@Description("The households")
	private final List<Household> households = new ArrayList<Household>();

	@Description("The households without work contract")
	private final List<Household> unemployed = new ArrayList<Household>();

	@Description("The government")
	private final Government government;

	@Description("The financial system")
	private final Financial financial;

	@Description("The energy use and CO2 emissions of the year")
	private final EmissionProbe emissionProbe = new EmissionProbe();

	/**
	 * Replaced on every init by createSteps.
	 */
	@Description("Runs the steps of a period")
	private StepManagerWithProfiler stepManager = new StepManagerWithProfiler(false);

	@Description("The number of periods run since init")
	private int period;

	@Description("The price index: the sectors' price indices weighted by their initial Production")
	private double priceIndex = 1;

	@Description("The price index of the period before")
	private double lastPriceIndex = 1;

	@Description("The gross domestic product: value added of all firms")
	private double gdp;

	/**
	 * Firm id counter, reset to 0 at each init and used by nextFirmId.
	 */
	private long nextFirmId;

	private boolean initialized;

	/**
	 * A second result of purchase, read through getPurchasedQuantity.
	 */
	private double purchasedQuantity;

	public Foundation(int pSeed, ProbeManager pProbeManager)
	{
		super(pSeed, pProbeManager);
		// the registries must be filled before the init values look up their default names
		new ProductionFunctionFactory();
		new ConsumptionTechnologyFactory();
		ivm = new InitValuesManagerWithSectors();
		// Both fields refer to the same object: ivm has the typed sector accessors, while
		// initValuesManager is the base-class view.
		initValuesManager = ivm;
		government = new Government(this);
		financial = new Financial(this);
	}

	public static MersenneTwisterFast getRandomGenerator()
	{
		return randomGenerator;
	}

	@Override
	public List<String> init() throws ValueValidationException
	{
		// A second init first drops the old model and its probes.
		if(initialized)
		{
			deinit();
		}
		// Validation runs before any model state changes, so a ValueValidationException here
		// leaves the previous state cleared but nothing half-built.
		List<String> lMessages = ivm.validate();
		randomGenerator.setSeed(seed);
		SectorInitValues lSIV = ivm.sectorInitValues();
		FoundationInitValues lFoIV = ivm.foundationInitValues();
		ImportExportInitValues lIEIV = ivm.importExportInitValues();
		int lNumSectors = lSIV.getNumSectors();
		int lNumFirms = lFoIV.getNumFirmsPerSector();
		double[] lProduction = lSIV.getProductionArray();
		double[] lConsumption = lSIV.getConsumptionArray();
		// Households are split over sectors in proportion to the calibration worker numbers.
		int[] lHouseholds = distribute(lFoIV.getNumHouseholds(), lSIV.getCalibrationNumWorkersArray());
		// the economy starts at the Target Unemployment Rate
		int[] lWorkers = new int[lNumSectors];
		for(int iSector = 0; iSector < lNumSectors; iSector++)
			lWorkers[iSector] = (int) Math.round(lHouseholds[iSector] * (1 - ivm.financialInitValues().getNaturalUnemploymentRate()));
		double[] lGovernmentDemand = new double[lNumSectors];
		sectors = new Sector[lNumSectors];
		importExports = new ImportExport[lNumSectors];
		period = 0;
		nextFirmId = 0;
		priceIndex = lastPriceIndex = 1;
		gdp = 0;
		try
		{
			for(int iSector = 0; iSector < lNumSectors; iSector++)
			{
				double[] lDepreciation = new double[lNumSectors];
				double[] lCirculating = new double[lNumSectors];
				double[] lFixed = new double[lNumSectors];
				for(int iInput = 0; iInput < lNumSectors; iInput++)
				{
					double lCapital = lSIV.getCapitalStockMatrix()[iInput][iSector];
					// The matrices are indexed [input][using sector]. Dividing the flow into the
					// sector by its production gives the input per unit of output.
					lCirculating[iInput] = lSIV.getInputOutputCirculatingMatrix()[iInput][iSector] / lProduction[iSector];
					lFixed[iInput] = lCapital / lProduction[iSector];
					// Part of the fixed-input flow is growth, so the growth rate is subtracted.
					// Example: flow 10, capital 100 and growth 0.02 give 0.08; the result is
					// clamped at 0, and a sector without capital gets 0.
					lDepreciation[iInput] = lCapital > 0 ? Math.max(0,
						lSIV.getInputOutputFixedMatrix()[iInput][iSector] / lCapital - lSIV.getGrowthRateArray()[iSector]) : 0;
				}
				// With sector-specific wages the wage is the sector's wage bill per worker;
				// otherwise, or with no workers, it is 1.
				double lWage = lFoIV.isSectorSpecificWages() && lWorkers[iSector] > 0
					? lSIV.getWagesArray()[iSector] / lWorkers[iSector] : 1;
				sectors[iSector] = new Sector(this, iSector, lDepreciation, lWage);
				importExports[iSector] = new ImportExport(sectors[iSector], lIEIV.getImportShareArray()[iSector],
					lIEIV.getExportArray()[iSector], lIEIV.getForeignDemandGrowthRate());
				// Government demand is the residual: production less consumption, the row sums of
				// all intermediate and fixed uses of this good, and exports, clamped at 0.
				lGovernmentDemand[iSector] = Math.max(0, lProduction[iSector] - lConsumption[iSector]
					- ArrayTools.sumDouble(lSIV.getInputOutputCirculatingMatrix()[iSector])
					- ArrayTools.sumDouble(lSIV.getInputOutputFixedMatrix()[iSector]) - lIEIV.getExportArray()[iSector]);
				for(int iFirm = 0; iFirm < lNumFirms; iFirm++)
				{
					// Each firm gets an equal share of production, and its labor, circulating and
					// fixed coefficients are each varied at random around the calibrated value.
					sectors[iSector].addFirm(new Firm(sectors[iSector], nextFirmId(), lProduction[iSector] / lNumFirms,
						vary(lWorkers[iSector] / lProduction[iSector], lSIV.getInitialLaborCoeffMutation()),
						vary(lCirculating, lSIV.getInitialCirculatingInputCoeffMutation()),
						vary(lFixed, lSIV.getInitialFixedInputCoeffMutation())));
				}
			}
			// money left after spending the Consumption: spending = rate x (money + consumption)
			double lSpendingRate = ivm.householdInitValues().getSpendingRate();
			// Solves rate x (m + c) = c for m, with c the consumption per household. Example:
			// consumption 1000, 100 households and rate 0.5 give m = 10, and 0.5 x (10 + 10) = 10.
			double lMoney = lSpendingRate > 0
				? ArrayTools.sumDouble(lConsumption) * (1 - lSpendingRate) / (lFoIV.getNumHouseholds() * lSpendingRate) : 0;
			// Consumption shares sum to 1.
			double[] lShares = ArrayTools.multiplyArray(1 / ArrayTools.sumDouble(lConsumption), lConsumption);
			for(int iSector = 0; iSector < lNumSectors; iSector++)
			{
				for(int iHousehold = 0; iHousehold < lHouseholds[iSector]; iHousehold++)
				{
					Household lHousehold = new Household(this, households.size(), iSector, lMoney, lShares);
					households.add(lHousehold);
					// The first lWorkers households of a sector are hired round-robin, household i
					// going to firm i mod the number of firms; the rest start unemployed.
					if(iHousehold < lWorkers[iSector])
						sectors[iSector].getFirms().get(iHousehold % lNumFirms).hire(lHousehold);
					else
						unemployed.add(lHousehold);
				}
			}
		}
		catch(ParameterParserException e)
		{
			// Clears the partly built model, then reports the parse error as a validation error.
			deinit();
			throw new ValueValidationException(e.getMessage());
		}
		double lGovernmentTotal = ArrayTools.sumDouble(lGovernmentDemand);
		// Government demand becomes shares; with a total of 0 every share is 0.
		government.init(ArrayTools.multiplyArray(lGovernmentTotal > 0 ? 1 / lGovernmentTotal : 0, lGovernmentDemand));
		financial.init();
		for(Sector lSector : sectors)
		{
			// Stats are computed before emissionProbe.update, which reads each sector's
			// production, and before the first period.
			lSector.computeStats();
		}
		emissionProbe.update();
		createSteps(lFoIV.isUseProfiler());
		registerProbes();
		initialized = true;
		return lMessages;
	}

	private void createSteps(boolean pProfile)
	{
		stepManager = new StepManagerWithProfiler(pProfile);
		// The order matters. plan sets the planned output that the labour market and buyInputs
		// use. Production fills the inventories that households, government and exports buy from.
		// Accounting follows all sales, and the statistics come last, so the next financial step
		// sees the new price index.
		stepManager.addStep(this::financialStep);
		stepManager.addStep(() -> {
			for(Firm lFirm : allFirms())
				lFirm.plan();
		});
		stepManager.addStep(this::labourMarketStep);
		stepManager.addStep(() -> {
			for(Firm lFirm : allFirms())
				lFirm.buyInputs();
		});
		stepManager.addStep(() -> {
			for(Firm lFirm : allFirms())
				lFirm.produce();
		});
		stepManager.addStep(this::householdStep);
		stepManager.addStep(() -> {
			government.spend();
			for(ImportExport lImportExport : importExports)
				lImportExport.export(period);
		});
		stepManager.addStep(this::accountingStep);
		stepManager.addStep(this::evolutionStep);
		stepManager.addStep(() -> {
			try
			{
				for(Sector lSector : sectors)
					lSector.entryAndExit(unemployed);
			}
			catch(ParameterParserException e)
			{
				// A parse error during entry is rethrown unchecked.
				throw new IllegalStateException(e);
			}
		});
		stepManager.addStep(this::statisticsStep);
	}

	private void registerProbes()
	{
		probeManager.addProbe(financial.getProbe());
		probeManager.addProbe(government.getProbe());
		probeManager.addProbe(emissionProbe);
		// The profiler probe is added only when profiling is on.
		if(stepManager.isProfiling())
		{
			probeManager.addProbe(stepManager.getProbe());
		}
		for(ProbeBase lProbe : generateSectorProbeList())
			probeManager.addProbe(lProbe);
		for(ProbeBase lProbe : generateImportExportProbeList())
			probeManager.addProbe(lProbe);
		for(ProbeBase lProbe : generateFirmProbeList())
			probeManager.addProbe(lProbe);
		for(ProbeBase lProbe : generateHouseholdProbeList())
			probeManager.addProbe(lProbe);
	}

	@Override
	public void deinit()
	{
		// Government and financial are kept; the next init resets them.
		probeManager.removeAllProbes();
		sectors = new Sector[0];
		importExports = new ImportExport[0];
		households.clear();
		unemployed.clear();
		initialized = false;
	}

	@Override
	public void advanceOnePeriod()
	{
		// period is counted after the steps, so the steps of a period still see the old number,
		// and the probes are written afterward.
		stepManager.runSteps();
		period++;
		probeManager.writeProbes();
	}

	/**
	 * Step 1: inflation and unemployment of the last period, the Taylor rule, and interest on
	 * every money balance.
	 */
	private void financialStep()
	{
		// Inflation is the change in the price index: 1.03 / 1.00 - 1 = 0.03. Unemployment is the
		// unemployed share, 0 when there are no households.
		financial.update(lastPriceIndex > 0 ? priceIndex / lastPriceIndex - 1 : 0,
			households.isEmpty() ? 0 : (double) unemployed.size() / households.size());
		double lRate = financial.getInterestRate();
		// One interest rate is applied to government, households and firms alike.
		government.resetPeriod(lRate);
		for(Household lHousehold : households)
			lHousehold.resetPeriod(lRate);
		for(Firm lFirm : allFirms())
			lFirm.addInterest(lRate);
		for(ImportExport lImportExport : importExports)
			lImportExport.resetPeriod();
	}

	/**
	 * Step 3: lay-offs, then the firms hire the unemployed for the labor they need.
	 */
	private void labourMarketStep()
	{
		double lBuffer = ivm.firmInitValues().getBufferEmploymentRate();
		// The same shuffled list is used for lay-offs and hiring, so both passes visit firms in
		// the same order.
		List<Firm> lFirms = allFirms();
		for(Firm lFirm : lFirms)
			lFirm.layOff(lBuffer, unemployed);
		// Shuffling and then taking from the end hires the unemployed in random order.
		shuffle(unemployed);
		for(Firm lFirm : lFirms)
		{
			// Firms hire up to the need at factor 1 until the unemployed run out, so a labor
			// shortage hits randomly ordered firms.
			while(lFirm.getEmployees().size() < lFirm.getLaborNeeded(1) && !unemployed.isEmpty())
			{
				lFirm.hire(unemployed.remove(unemployed.size() - 1));
			}
		}
	}

	/**
	 * Step 6: benefits to the unemployed, then the households consume.
	 */
	private void householdStep()
	{
		double lWages = 0;
		int lEmployed = 0;
		for(Firm lFirm : allFirms())
		{
			for(WorkContract lContract : lFirm.getEmployees())
			{
				lWages += lContract.getWage();
				lEmployed++;
			}
		}
		// Benefits are a rate times the average wage of the employed, with an average of 1 when
		// nobody is employed.
		double lAverageWage = lEmployed > 0 ? lWages / lEmployed : 1;
		government.payBenefits(unemployed, ivm.governmentInitValues().getUnemploymentBenefitRate() * lAverageWage);
		// A copy is shuffled, so the order of households (and of their probes) stays as it is.
		List<Household> lHouseholds = new ArrayList<Household>(households);
		shuffle(lHouseholds);
		for(Household lHousehold : lHouseholds)
			lHousehold.consume();
	}

	/**
	 * Step 8: the firms' accounts; their dividends go to the households in equal parts.
	 */
	private void accountingStep()
	{
		double lDividends = 0;
		for(Firm lFirm : allFirms())
			lDividends += lFirm.account();
		for(Household lHousehold : households)
			lHousehold.receive(lDividends / households.size());
	}

	/**
	 * Step 9: mutation and imitation of firms, mutation of households.
	 */
	private void evolutionStep()
	{
		for(Firm lFirm : allFirms())
			lFirm.mutate();
		for(Sector lSector : sectors)
			lSector.imitate();
		double lSize = ivm.householdInitValues().getMutationSize();
		DoubleInterval[] lVariation = new DoubleInterval[sectors.length];
		// Every sector gets the same interval of plus or minus Mutation Size.
		for(int iSector = 0; iSector < sectors.length; iSector++)
			lVariation[iSector] = new DoubleInterval(-lSize, lSize);
		for(Household lHousehold : households)
			lHousehold.mutate(lVariation);
	}

	/**
	 * Step 11: sector statistics, price index, GDP and the emissions of the year.
	 */
	private void statisticsStep()
	{
		double[] lProduction = ivm.sectorInitValues().getProductionArray();
		double lIndex = 0;
		gdp = 0;
		for(Sector lSector : sectors)
		{
			lSector.computeStats();
			// Weighted by initial production. Example: productions 300 and 100 with indices 1.1
			// and 0.9 give (330 + 90) / 400 = 1.05.
			lIndex += lSector.getStats().priceIndex * lProduction[lSector.getIndex()];
			gdp += lSector.getStats().valueAdded;
		}
		// The old index is saved first; the next financial step uses both values.
		lastPriceIndex = priceIndex;
		priceIndex = lIndex / ArrayTools.sumDouble(lProduction);
		emissionProbe.update();
	}

	/**
	 * Buys pQuantity of good pSector for at most pMoney: the import share, and what the sector's
	 * firms cannot deliver, abroad, the rest from the firms. Returns the money spent; the quantity
	 * is in getPurchasedQuantity.
	 */
	double purchase(int pSector, double pQuantity, double pMoney)
	{
		double lShare = importExports[pSector].getImportShare();
		// Example: import share 0.2 and 100 units ask the domestic sector for 80 units with 80% of
		// the money.
		double lSpent = sectors[pSector].sell((1 - lShare) * pQuantity, (1 - lShare) * pMoney);
		double lDomestic = sectors[pSector].getSoldQuantity();
		// The rest, including what the sector could not deliver, is imported with the money left
		// over.
		double lImported = importExports[pSector].importGoods(pQuantity - lDomestic, pMoney - lSpent);
		// Every call overwrites this, so read it before the next purchase.
		purchasedQuantity = lDomestic + lImported;
		return lSpent + lImported;
	}

	double getPurchasedQuantity()
	{
		return purchasedQuantity;
	}

	long nextFirmId()
	{
		// Post-increment: returns the current id, then advances the counter.
		return nextFirmId++;
	}

	/**
	 * All firms in random order
	 */
	List<Firm> allFirms()
	{
		List<Firm> lFirms = new ArrayList<Firm>();
		for(Sector lSector : sectors)
			lFirms.addAll(lSector.getFirms());
		// Builds a new list and shuffles it on every call.
		shuffle(lFirms);
		return lFirms;
	}

	static <T> void shuffle(List<T> pList)
	{
		// Fisher-Yates shuffle using the shared generator, so the order depends only on the seed
		// and the earlier draws.
		for(int iPos = pList.size() - 1; iPos > 0; iPos--)
			Collections.swap(pList, iPos, randomGenerator.nextInt(iPos + 1));
	}

	private static double vary(double pValue, double pVariation)
	{
		// Multiplies by 1 plus a random draw from the interval. Example: a variation of 0.1 gives
		// a factor between 0.9 and 1.1.
		return pValue * (1 + new DoubleInterval(-pVariation, pVariation).getRandomValue(randomGenerator));
	}

	private static double[] vary(double[] pValues, double pVariation)
	{
		double[] lValues = new double[pValues.length];
		for(int iValue = 0; iValue < pValues.length; iValue++)
			lValues[iValue] = vary(pValues[iValue], pVariation);
		return lValues;
	}

	/**
	 * Spreads pTotal over the sectors in proportion to pWeights; the remainder goes one by one to
	 * the first sectors.
	 */
	private static int[] distribute(int pTotal, double[] pWeights)
	{
		int[] lResult = new int[pWeights.length];
		int lAssigned = 0;
		for(int iSector = 0; iSector < pWeights.length; iSector++)
		{
			// Floor of each proportional share. Example: 10 over weights 1, 1, 1 gives 3, 3, 3;
			// the leftover 1 goes to the first sector, giving 4, 3, 3.
			lResult[iSector] = (int) (pTotal * pWeights[iSector] / ArrayTools.sumDouble(pWeights));
			lAssigned += lResult[iSector];
		}
		// The index wraps around the sectors until every unit of the remainder is assigned.
		for(int iSector = 0; lAssigned < pTotal; iSector = (iSector + 1) % pWeights.length, lAssigned++)
			lResult[iSector]++;
		return lResult;
	}

	@Override
	public boolean useProfiler()
	{
		return ivm.foundationInitValues().isUseProfiler();
	}

	public boolean isInitialized()
	{
		return initialized;
	}

	public int getNumSectors()
	{
		// Before init there are no sectors, so the count comes from the init values.
		return sectors.length > 0 ? sectors.length : ivm.sectorInitValues().getNumSectors();
	}

	public int getNumHouseholdsTotal()
	{
		return households.size();
	}

	public int getPeriod()
	{
		return period;
	}

	public double getPriceIndex()
	{
		return priceIndex;
	}

	public double getGdp()
	{
		return gdp;
	}

	public Sector getSector(int pSector)
	{
		return sectors[pSector];
	}

	List<Household> getHouseholds()
	{
		return households;
	}

	List<Household> getUnemployed()
	{
		return unemployed;
	}

	public Government getGovernment()
	{
		return government;
	}

	public Financial getFinancial()
	{
		return financial;
	}

	public EmissionProbe getEmissionProbe()
	{
		return emissionProbe;
	}

	/**
	 * @return null when the profiler is off
	 */
	public StepManagerWithProfiler.Probe getProfilerProbe()
	{
		return stepManager.isProfiling() ? stepManager.getProbe() : null;
	}

	public LinkedList<Sector.Probe> generateSectorProbeList()
	{
		LinkedList<Sector.Probe> lProbes = new LinkedList<Sector.Probe>();
		for(Sector lSector : sectors)
			lProbes.add(lSector.getProbe());
		return lProbes;
	}

	public LinkedList<Firm.Probe> generateFirmProbeList()
	{
		LinkedList<Firm.Probe> lProbes = new LinkedList<Firm.Probe>();
		for(Sector lSector : sectors)
			lProbes.addAll(lSector.getProbe().generateFirmProbeList());
		return lProbes;
	}

	public LinkedList<Household.Probe> generateHouseholdProbeList()
	{
		LinkedList<Household.Probe> lProbes = new LinkedList<Household.Probe>();
		for(Household lHousehold : households)
			lProbes.add(lHousehold.getProbe());
		return lProbes;
	}

	public LinkedList<ImportExport.Probe> generateImportExportProbeList()
	{
		LinkedList<ImportExport.Probe> lProbes = new LinkedList<ImportExport.Probe>();
		for(ImportExport lImportExport : importExports)
			lProbes.add(lImportExport.getProbe());
		return lProbes;
	}

	/**
	 * Energy use in PJ (production x Petajoule Equivalent), the carbon intensity of every sector
	 * (a logistic function of the year) and the emissions (energy x intensity) of the year.
	 */
	public class EmissionProbe extends ProbeBase
	{
		private int year;

		private double energy;

		private double emissions;

		private double[] carbonIntensities = new double[0];

		void update()
		{
			SectorInitValues lSIV = ivm.sectorInitValues();
			// The year is the first year plus the periods run so far.
			year = ivm.foundationInitValues().getFirstYear() + period;
			energy = emissions = 0;
			carbonIntensities = new double[sectors.length];
			for(int iSector = 0; iSector < sectors.length; iSector++)
			{
				// Energy is production times petajoules per unit.
				double lEnergy = sectors[iSector].getStats().production * lSIV.getUnitInPetaJouleArray()[iSector];
				double lUpper = lSIV.getCiCoefMaxArray()[iSector];
				// Logistic curve: at the turning year the intensity is the midpoint of maximum and
				// minimum; with a positive slope it tends to the maximum long before that year and
				// to the minimum long after it.
				carbonIntensities[iSector] = lUpper - (lUpper - lSIV.getCiCoefMinArray()[iSector])
					/ (1 + Math.exp(-lSIV.getCiCoefSlopeArray()[iSector] * (year - lSIV.getCiCoefTurningYearArray()[iSector])));
				energy += lEnergy;
				emissions += lEnergy * carbonIntensities[iSector];
			}
		}

		@WriteToFile
		@NameInUI("Year")
		public int getYear()
		{
			return year;
		}

		@WriteToFile
		@SimEnvResult(name = "energy")
		@NameInUI("Energy [PJ]")
		public double getEnergy()
		{
			return energy;
		}

		@WriteToFile
		@SimEnvResult(name = "emissions", inclTrajectory = true)
		@NameInUI("Emissions")
		public double getEmissions()
		{
			return emissions;
		}

		@WriteToFile
		@NameInUI("Carbon Intensity")
		public double[] getCarbonIntensities()
		{
			return carbonIntensities;
		}

		@Override
		public String toString()
		{
			return "Emissions";
		}
	}
}
