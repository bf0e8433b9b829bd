/*
 * Tests run the simulation-environment entry point in a child JVM with the test's class path, in a
 * fresh temporary directory. start passes the run number and arguments and keeps the combined
 * output. An init call must write the experiment files exp.edf, exp.mdf and parameter.mason. Each
 * run call reads its factor file and must write a result file. Bad arguments must exit with status
 * 1 and a one-line message.
 */
package de.zenrara.lagom.generic.simenv;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Starts SimEnvImplementation as SimEnv does, one process per call (it exits and keeps static state),
 * in a temp dir, with the stand-in under stubs/simenv as SE_HOME.
 */
public class SimEnvImplementationTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String output;

	/**
	 * The output is read to its end before waitFor, so the child cannot block on a full pipe. The
	 * \A delimiter makes the whole stream one token, and an empty stream gives the empty string.
	 * SE_HOME falls back to the current directory when basedir is unset.
	 */
	private int start(final int pRun, final String... pArgs) throws IOException, InterruptedException
	{
		List<String> lCommand = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
				"-cp", System.getProperty("java.class.path"), SimEnvImplementation.class.getName()));
		lCommand.addAll(Arrays.asList(pArgs));
		ProcessBuilder lBuilder = new ProcessBuilder(lCommand).directory(tmp.getRoot()).redirectErrorStream(true);
		lBuilder.environment().put("SE_HOME", new File(System.getProperty("basedir", "."), "stubs/simenv").getAbsolutePath());
		lBuilder.environment().put("SE_RUN", String.valueOf(pRun));
		Process lProcess = lBuilder.start();
		Scanner lScanner = new Scanner(lProcess.getInputStream(), "UTF-8").useDelimiter("\\A");
		output = lScanner.hasNext() ? lScanner.next() : "";
		return lProcess.waitFor();
	}

	/**
	 * Blank lines are dropped, and the others are split on runs of whitespace into words.
	 */
	private List<String[]> lines(final String pFile) throws IOException
	{
		List<String[]> lLines = new ArrayList<String[]>();
		for (String iLine : Files.readAllLines(new File(tmp.getRoot(), pFile).toPath()))
			if (!iLine.trim().isEmpty()) lLines.add(iLine.trim().split("\\s+"));
		return lLines;
	}

	private void init(final int pPeriods) throws Exception
	{
		// A failure shows the child's output as the message.
		Assert.assertEquals(output, 0, start(0, "-init", "global", "-name", "Exp", "-periods", "" + pPeriods, "-levels", "4", "-trajectories", "2"));
	}

	@Test
	public void testInitWritesExperimentFiles() throws Exception
	{
		init(5);
		boolean lScalar = false, lVector = false;
		// A factor line reads factor, name, sample, min:max. A name of i, digits and an underscore
		// marks a per-sector factor.
		for (String[] iLine : lines("exp.edf"))
		{
			if (iLine[0].equals("factor") && iLine[2].equals("sample"))
			{
				Assert.assertTrue(iLine[3], iLine[3].matches("[-0-9.E]+:[-0-9.E]+"));
				if (iLine[1].matches("i[0-9]+_.*")) lVector = true;
				else lScalar = true;
			}
		}
		Assert.assertTrue("scalar and per-sector factors", lScalar && lVector);
		String lEdf = new String(Files.readAllBytes(new File(tmp.getRoot(), "exp.edf").toPath()));
		Assert.assertTrue(lEdf.matches("(?s).*specific\\s+levels\\s+4\\s.*specific\\s+trajectories\\s+2\\s.*"));
		String lMdf = new String(Files.readAllBytes(new File(tmp.getRoot(), "exp.mdf").toPath()));
		// Five periods give time indexes 0 to 4, matching the index extents checked below.
		Assert.assertTrue(lMdf.contains("equidist_end 0 (1) 4"));
		Assert.assertTrue(lMdf.matches("(?s).*variable\\s+\\S+\\s+type\\s+float.*"));
		Assert.assertTrue(lMdf.matches("(?s).*variable\\s+\\S+\\s+index_extents\\s+0:4.*"));
		Assert.assertTrue(new File(tmp.getRoot(), "parameter.mason").isFile());
	}

	/** Run 1 with the defaults, run 2 with every factor at its maximum: all results put, and they differ. */
	@Test
	public void testRunsPutResultsOfTheirFactors() throws Exception
	{
		init(3);
		StringBuilder lFactors = new StringBuilder();
		Map<String, Integer> lVariables = new HashMap<String, Integer>();
		for (String[] iLine : lines("exp.edf"))
			if (iLine[0].equals("factor") && iLine[2].equals("sample")) lFactors.append(iLine[1] + " " + iLine[3].split(":")[1] + "\n");
		for (String[] iLine : lines("exp.mdf"))
		{
			// a trajectory over time has one value per period
			if (iLine[0].equals("variable") && iLine[2].equals("coords")) lVariables.put(iLine[1], 3);
			else if (iLine[0].equals("variable")) lVariables.putIfAbsent(iLine[1], 1);
		}
		Files.write(new File(tmp.getRoot(), "simenv_run2.fac").toPath(), lFactors.toString().getBytes());

		List<Map<String, String>> lResults = new ArrayList<Map<String, String>>();
		for (int iRun = 1; iRun <= 2; iRun++)
		{
			Assert.assertEquals(output, 0, start(iRun));
			Map<String, String> lRun = new HashMap<String, String>();
			for (String[] iLine : lines("simenv_run" + iRun + ".res"))
			{
				// Each result line holds the variable name followed by exactly the expected number
				// of values.
				Assert.assertEquals(iLine[0], (int)lVariables.get(iLine[0]), iLine.length - 1);
				lRun.put(iLine[0], String.join(" ", Arrays.copyOfRange(iLine, 1, iLine.length)));
			}
			Assert.assertEquals(lVariables.keySet(), lRun.keySet());
			lResults.add(lRun);
		}
		Assert.assertNotEquals(lResults.get(0), lResults.get(1));
		// No .tmp file may be left in the directory after the runs.
		Assert.assertArrayEquals(new String[0], tmp.getRoot().list((pDir, pName) -> pName.endsWith(".tmp")));
	}

	@Test
	public void testArgumentErrors() throws Exception
	{
		Assert.assertEquals(1, start(0, "-init", "global", "-name", "x", "-levels", "4", "-trajectories", "2"));
		Assert.assertEquals("-periods option must be set", output.trim());
		Assert.assertEquals(1, start(0, "-init", "global", "-name", "x", "-periods", "0", "-levels", "4", "-trajectories", "2"));
		Assert.assertEquals("-periods value must be greater then zero", output.trim());
		Assert.assertEquals(1, start(0, "-init", "local", "-name", "x", "-periods", "5"));
		Assert.assertEquals("Experiment type local is not supported", output.trim());
		// None of the three rejected calls may have written the parameter file.
		Assert.assertFalse(new File(tmp.getRoot(), "parameter.mason").exists());
	}
}
