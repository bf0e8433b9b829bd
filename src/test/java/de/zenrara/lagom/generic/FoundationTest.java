/*
 * Tests drive a Foundation directly, without a MASON schedule, by calling init, advanceOnePeriod
 * and deinit by hand. Each test builds its own Foundation with a fixed seed and a fresh
 * ProbeManager. Most tests read the resulting probes or agents. Several tests also change init
 * values between two calls of init to check that a second init rebuilds the economy from the new
 * settings. One test writes result files into the working directory and removes what it created.
 */
package de.zenrara.lagom.generic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.zenrara.lagom.generic.initvalues.InitValuesManagerWithSectors;
import de.zenrara.lagom.generic.productionfunction.ProductionFunction;
import de.zenrara.lagom.generic.productionfunction.ProductionFunctionFactory;
import de.zenrara.lagom.toolbox.ProbeBase;
import de.zenrara.lagom.toolbox.io.probevalues.ProbeManager;
import de.zenrara.lagom.toolbox.io.probevalues.ProbeValueInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FoundationTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Iterating the manager yields one ProbeValueInfo per registered value. The set collapses
	 * these to distinct probes, so a probe with several values counts once.
	 */
	private static Set<ProbeBase> registeredProbes(ProbeManager pProbeManager)
	{
		Set<ProbeBase> lProbes = new HashSet<ProbeBase>();
		for(ProbeValueInfo lPVI : pProbeManager)
			lProbes.add(lPVI.getProbe());
		return lProbes;
	}

	/**
	 * With pFirms true it sums the money of the firms of every sector, otherwise that of the
	 * households.
	 */
	private static double sumMoney(Foundation pFoundation, boolean pFirms)
	{
		double lSum = 0;
		if(pFirms)
			for(Firm lFirm : pFoundation.allFirms())
				lSum += lFirm.getMoney();
		else
			for(Household lHousehold : pFoundation.getHouseholds())
				lSum += lHousehold.getMoney();
		return lSum;
	}

	@Test
	public void runsThirtyPeriodsAsTheProgramsDo() throws Exception
	{
		ProbeManager lProbeManager = new ProbeManager();
		Foundation lFoundation = new Foundation(42, lProbeManager);
		// An empty message list from init means the default parameters passed without remarks.
		assertTrue(lFoundation.init().isEmpty());
		Financial.Probe lFinancial = lFoundation.getFinancial().getProbe();
		assertTrue(registeredProbes(lProbeManager).containsAll(lFoundation.generateFirmProbeList()));
		assertTrue(registeredProbes(lProbeManager).contains(lFoundation.getEmissionProbe()));

		// For each key, the distinct values seen over the thirty periods. A set of size one means
		// the value never moved, which is accepted only for emissions.
		Map<String, Set<Double>> lSeen = new LinkedHashMap<String, Set<Double>>();
		for(int iPeriod = 0; iPeriod < 30; iPeriod++)
		{
			lFoundation.advanceOnePeriod();
			Map<String, Double> lValues = new LinkedHashMap<String, Double>();
			lValues.put("firms", sumMoney(lFoundation, true));
			lValues.put("households", sumMoney(lFoundation, false));
			lValues.put("government", lFoundation.getGovernment().getProbe().getTaxRevenue());
			lValues.put("interest", lFinancial.getInterestRate());
			lValues.put("unemployment", lFinancial.getUnemploymentRate());
			lValues.put("gdp", lFinancial.getGdp());
			lValues.put("imports", lFoundation.generateImportExportProbeList().get(0).getImports());
			lValues.put("carbon intensity", lFoundation.getEmissionProbe().getCarbonIntensities()[0]);
			lValues.put("emissions", lFoundation.getEmissionProbe().getEmissions());
			for(Map.Entry<String, Double> lEntry : lValues.entrySet())
			{
				// The key is the failure message, so a NaN or infinite value names the series it
				// came from.
				assertFalse(lEntry.getKey(), Double.isNaN(lEntry.getValue()) || Double.isInfinite(lEntry.getValue()));
				if(!lSeen.containsKey(lEntry.getKey()))
					lSeen.put(lEntry.getKey(), new HashSet<Double>());
				lSeen.get(lEntry.getKey()).add(lEntry.getValue());
			}
		}
		for(String lKey : lSeen.keySet())
			assertTrue(lKey + " never changes", lKey.equals("emissions") || lSeen.get(lKey).size() > 1);
		assertEquals(2039, lFoundation.getEmissionProbe().getYear());

		// deinit must unregister every probe. The second init must then reuse the same Financial
		// probe object and register it again.
		lFoundation.deinit();
		assertTrue(registeredProbes(lProbeManager).isEmpty());
		lFoundation.init();
		assertSame(lFinancial, lFoundation.getFinancial().getProbe());
		assertTrue(registeredProbes(lProbeManager).contains(lFinancial));
	}

	@Test
	public void taylorRule() throws Exception
	{
		// The second assertion has a tolerance of 0, so a negative Taylor value must be cut to
		// exactly zero, not to a small negative number.
		Financial lFinancial = new Foundation(1, new ProbeManager()).getFinancial();
		// 0 + 0.02 + 1.1 x (0.04 - 0.02) - 0.1 x (0.05 - 0.05)
		assertEquals(0.042, lFinancial.calcInterestRate(0.04, 0.05), 1e-12);
		// 0.02 - 1.1 x 0.02 - 0.1 x 0.15 < 0
		assertEquals(0, lFinancial.calcInterestRate(0, 0.2), 0);
	}

	/**
	 * The exit threshold is set so high and the startup threshold so high that firms only leave.
	 * After four periods every sector must stop at the minimum of three firms.
	 */
	@Test
	public void entryAndExitKeepTheMinimalNumberOfFirms() throws Exception
	{
		ProbeManager lProbeManager = new ProbeManager();
		Foundation lFoundation = new Foundation(3, lProbeManager);
		InitValuesManagerWithSectors lIVM = lFoundation.ivm;
		lIVM.foundationInitValues().setBankruptProfitRate(100);
		lIVM.foundationInitValues().setStartupProfitRate(200);
		lIVM.sectorInitValues().setFirmDestructionRate(0.3);
		lIVM.sectorInitValues().setNumFirmMin(3);
		lFoundation.init();
		List<Firm.Probe> lLeaving = lFoundation.generateFirmProbeList();
		for(int iPeriod = 0; iPeriod < 4; iPeriod++)
			lFoundation.advanceOnePeriod();
		for(Sector.Probe lSector : lFoundation.generateSectorProbeList())
			assertEquals(3, lSector.getNumFirms());
		Set<ProbeBase> lRegistered = registeredProbes(lProbeManager);
		assertTrue(lRegistered.containsAll(lFoundation.generateFirmProbeList()));
		// What remains in lLeaving are the probes of firms that closed. Six must have gone, and
		// none of them may still be registered.
		lLeaving.removeAll(lFoundation.generateFirmProbeList());
		assertEquals(6, lLeaving.size());
		for(Firm.Probe lProbe : lLeaving)
			assertFalse(lRegistered.contains(lProbe));
		int lEmployed = 0;
		for(Firm lFirm : lFoundation.allFirms())
			lEmployed += lFirm.getEmployees().size();
		// The employees of the surviving firms plus the unemployed must still total 45 after firms
		// close.
		assertEquals(45, lEmployed + lFoundation.getUnemployed().size());

		// Negative thresholds stop exits and allow startups. Calling init again rebuilds the
		// economy with them.
		lIVM.foundationInitValues().setBankruptProfitRate(-100);
		lIVM.foundationInitValues().setStartupProfitRate(-50);
		lFoundation.init();
		lFoundation.advanceOnePeriod();
		// ceil(0.05 x 5) = 1 startup per sector
		assertEquals(18, lFoundation.generateFirmProbeList().size());
		assertTrue(registeredProbes(lProbeManager).containsAll(lFoundation.generateFirmProbeList()));
	}

	/**
	 * Checks that layOff keeps a buffer of workers above the labour need. plan must run before
	 * getLaborNeeded.
	 */
	@Test
	public void layOffOnlyBeyondTheBuffer() throws Exception
	{
		Foundation lFoundation = new Foundation(5, new ProbeManager());
		lFoundation.init();
		Firm lFirm = lFoundation.getSector(0).getFirms().get(0);
		lFirm.plan();
		int lNeeded = lFirm.getLaborNeeded(1);
		assertTrue(lNeeded >= 2);
		List<Household> lUnemployed = lFoundation.getUnemployed();
		// Hires from the unemployed until the firm has exactly needed + 1 workers.
		while(lFirm.getEmployees().size() <= lNeeded)
			lFirm.hire(lUnemployed.remove(0));
		// 1.5 x needed is not below needed + 1 workers: nobody goes
		lFirm.layOff(0.5, lUnemployed);
		assertEquals(lNeeded + 1, lFirm.getEmployees().size());
		// With no buffer it cuts back to exactly the need. For a need of 4, 5 workers become 4.
		// The worker laid off is appended to the unemployed list with no work contract.
		lFirm.layOff(0, lUnemployed);
		assertEquals(lNeeded, lFirm.getEmployees().size());
		assertNull(lUnemployed.get(lUnemployed.size() - 1).getWorkContract());
	}

	/**
	 * The parameter file holds the type, class and field on one line and the value on the next.
	 * The replace matches only if the default rate is 0.45, and the assertion below checks that it
	 * took effect.
	 */
	@Test
	public void parameterReadFromCsvChangesTheRun() throws Exception
	{
		Foundation lDefault = new Foundation(7, new ProbeManager());
		File lFile = folder.newFile("parameters.csv");
		lDefault.getInitValuesManager().writeValuesToFile(lFile.getPath());
		String lText = new String(Files.readAllBytes(lFile.toPath()), StandardCharsets.UTF_8);
		lText = lText.replace("double,GovernmentInitValues,incomeTaxRate\n0.45", "double,GovernmentInitValues,incomeTaxRate\n0.3");
		Files.write(lFile.toPath(), lText.getBytes(StandardCharsets.UTF_8));

		Foundation lRead = new Foundation(7, new ProbeManager());
		lRead.getInitValuesManager().readValuesFromFile(lFile.getPath());
		assertEquals(0.3, lRead.ivm.governmentInitValues().getIncomeTaxRate(), 0);
		// Both runs use seed 7 and differ only in the rate. Tax revenue must therefore scale
		// linearly, for example 900 at 0.45 becomes 600 at 0.3.
		lDefault.init();
		lRead.init();
		lDefault.advanceOnePeriod();
		lRead.advanceOnePeriod();
		double lDefaultTax = lDefault.getGovernment().getProbe().getTaxRevenue();
		assertEquals(lDefaultTax * 0.3 / 0.45, lRead.getGovernment().getProbe().getTaxRevenue(), 1e-9);
	}

	@Test
	public void numberOfSectorsResizesTheArrays() throws Exception
	{
		// setNumSectors resizes the sector arrays at once, before init. Row 4 of the capital stock
		// matrix having 5 entries shows the matrix stays square.
		Foundation lFoundation = new Foundation(9, new ProbeManager());
		lFoundation.ivm.sectorInitValues().setNumSectors(5);
		assertEquals(5, lFoundation.ivm.sectorInitValues().getProductionArray().length);
		assertEquals(5, lFoundation.ivm.sectorInitValues().getCapitalStockMatrix()[4].length);
		assertEquals(5, lFoundation.ivm.importExportInitValues().getImportShareArray().length);
		lFoundation.init();
		lFoundation.advanceOnePeriod();
		assertEquals(5, lFoundation.getNumSectors());
		assertEquals(5, lFoundation.generateImportExportProbeList().size());
		assertEquals(5, lFoundation.getEmissionProbe().getCarbonIntensities().length);
	}

	@Test
	public void profilerTimesTheStepsWhenOn() throws Exception
	{
		// The profiler probe exists only when useProfiler is set before init. It must have
		// measured time after one period and must be registered.
		Foundation lFoundation = new Foundation(1, new ProbeManager());
		lFoundation.init();
		assertNull(lFoundation.getProfilerProbe());
		lFoundation.ivm.foundationInitValues().setUseProfiler(true);
		lFoundation.init();
		lFoundation.advanceOnePeriod();
		assertNotNull(lFoundation.getProfilerProbe());
		assertTrue(lFoundation.getProfilerProbe().getTotalTime() > 0);
		assertTrue(registeredProbes(lFoundation.getProbeManager()).contains(lFoundation.getProfilerProbe()));
	}

	/**
	 * Recomputes the nested CES output by hand for three sectors and 7 labour units. The weight of
	 * each inner node is the sum of its inputs' coefficients. A single count of each inner node
	 * gives lG; counting one twice would make the results differ.
	 */
	@Test
	public void cesNestedInCesTakesEachChildNodeOnce() throws Exception
	{
		Foundation lFoundation = new Foundation(4, new ProbeManager());
		lFoundation.init();
		Firm lFirm = lFoundation.getSector(0).getFirms().get(0);
		ProductionFunction lFunction = ProductionFunctionFactory.buildProductionFunctionWithName(
			"Ces Nested in Ces Production function", lFirm, 3);
		double[] lCirculating = { 1, 2, 3 };
		double[] lFixed = { 4, 5, 6 };
		// children: (sum a x^0.75)^(1/0.75); outer: (sum A X^r)^(1/r) with r = (s-1)/s
		double lC = 0, lCoeffC = 0, lF = 0, lCoeffF = 0;
		for(int iSector = 0; iSector < 3; iSector++)
		{
			lC += lFirm.getInitialCirculatingInputCoefficients()[iSector] * Math.pow(lCirculating[iSector], 0.75);
			lCoeffC += lFirm.getInitialCirculatingInputCoefficients()[iSector];
			lF += lFirm.getInitialFixedInputCoefficients()[iSector] * Math.pow(lFixed[iSector], 0.75);
			lCoeffF += lFirm.getInitialFixedInputCoefficients()[iSector];
		}
		// Positive inner weights keep the fractional powers below from meeting zero or negative
		// bases.
		assertTrue(lCoeffC > 0 && lCoeffF > 0);
		// With an elasticity of 2, for example, the outer exponent r is 0.5.
		double lR = (lFirm.getElasticity() - 1) / lFirm.getElasticity();
		double lG = lCoeffC * Math.pow(Math.pow(lC, 1 / 0.75), lR) + lCoeffF * Math.pow(Math.pow(lF, 1 / 0.75), lR)
			+ lFirm.getInitialLaborInputCoefficient() * Math.pow(7, lR);
		assertEquals(Math.pow(lG, 1 / lR), lFunction.compute(lCirculating, lFixed, 7, 3), 1e-9);
	}

	@Test
	public void aSecondRunWritesItsOwnResultFolder() throws Exception
	{
		// The folders go to the working directory, not the temporary folder. The listing taken
		// before the run lets the test find only folders it created, and the finally block removes
		// them.
		File lDir = new File(".").getCanonicalFile();
		List<File> lBefore = Arrays.asList(lDir.listFiles());
		ProbeManager lProbeManager = new ProbeManager();
		Foundation lFoundation = new Foundation(2, lProbeManager);
		lFoundation.init();
		// In MULTIPLE mode each newRun opens its own result folder.
		lProbeManager.setFileMode(ProbeManager.FileMode.MULTIPLE);
		List<File> lFolders = new ArrayList<File>();
		try
		{
			lProbeManager.newRun();
			lFoundation.advanceOnePeriod();
			// the folders are named by the second
			Thread.sleep(1100);
			lProbeManager.newRun();
			lFoundation.advanceOnePeriod();
			// closeAll flushes the files before their lines are counted.
			lProbeManager.closeAll();
			for(File lFile : lDir.listFiles())
				if(!lBefore.contains(lFile) && lFile.getName().startsWith("Results "))
					lFolders.add(lFile);
			assertEquals(2, lFolders.size());
			// a header and the one period of each run
			for(File lFolder : lFolders)
				assertEquals(2, Files.readAllLines(new File(lFolder, "Financial.csv").toPath()).size());
		}
		finally
		{
			for(File lFolder : lFolders)
			{
				for(File lFile : lFolder.listFiles())
					lFile.delete();
				lFolder.delete();
			}
		}
	}
}
