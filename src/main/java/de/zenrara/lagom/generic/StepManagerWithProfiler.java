/*
 * Keeps an ordered list of Runnable steps and runs them in the order they were added on each
 * runSteps call. When built with profiling on, the wall-clock time of each step, taken with
 * System.nanoTime, is stored in milliseconds in times at that step's index. The inner Probe reads
 * those times by fixed index, so a getter matches its step only when steps are added in the order
 * the getters assume.
 */
package de.zenrara.lagom.generic;

import de.zenrara.lagom.annotations.NameInUI;
import de.zenrara.lagom.annotations.WriteToFile;
import de.zenrara.lagom.toolbox.ProbeBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the steps of a period in the order they were added; when profiling is on, it measures
 * the time of each step in milliseconds.
 */
public class StepManagerWithProfiler
{
	private final List<Runnable> steps = new ArrayList<Runnable>();

	private final boolean profile;

	private double[] times = new double[0];

	private final Probe probe = new Probe();

	public StepManagerWithProfiler(boolean pProfile)
	{
		profile = pProfile;
	}

	public void addStep(Runnable pStep)
	{
		steps.add(pStep);
		// Resizing throws away earlier measurements but keeps the step list and times the same
		// length, so runSteps can index both with iStep.
		times = new double[steps.size()];
	}

	public void runSteps()
	{
		for(int iStep = 0; iStep < steps.size(); iStep++)
		{
			// Without profiling the start is 0 and never read, so times stay all zero.
			long lStart = profile ? System.nanoTime() : 0;
			steps.get(iStep).run();
			if(profile)
			{
				// Nanoseconds divided by 1e6 give milliseconds, e.g. 2,500,000 ns becomes 2.5;
				// each run overwrites the previous period's value.
				times[iStep] = (System.nanoTime() - lStart) / 1e6;
			}
		}
	}

	public boolean isProfiling()
	{
		return profile;
	}

	public Probe getProbe()
	{
		return probe;
	}

	/**
	 * The times of the last period's steps in milliseconds, in the order of Foundation's steps.
	 */
	public class Probe extends ProbeBase
	{
		private double time(int pStep)
		{
			// An index past the number of added steps reads as 0 instead of throwing.
			return pStep < times.length ? times[pStep] : 0;
		}

		@WriteToFile
		@NameInUI("Financial [ms]")
		public double getFinancialTime()
		{
			return time(0);
		}

		@WriteToFile
		@NameInUI("Planning [ms]")
		public double getPlanningTime()
		{
			return time(1);
		}

		@WriteToFile
		@NameInUI("Labour Market [ms]")
		public double getLabourMarketTime()
		{
			return time(2);
		}

		@WriteToFile
		@NameInUI("Purchases [ms]")
		public double getPurchaseTime()
		{
			return time(3);
		}

		@WriteToFile
		@NameInUI("Production [ms]")
		public double getProductionTime()
		{
			return time(4);
		}

		@WriteToFile
		@NameInUI("Households [ms]")
		public double getHouseholdTime()
		{
			return time(5);
		}

		@WriteToFile
		@NameInUI("Government and Exports [ms]")
		public double getGovernmentTime()
		{
			return time(6);
		}

		@WriteToFile
		@NameInUI("Accounting [ms]")
		public double getAccountingTime()
		{
			return time(7);
		}

		@WriteToFile
		@NameInUI("Evolution [ms]")
		public double getEvolutionTime()
		{
			return time(8);
		}

		@WriteToFile
		@NameInUI("Entry and Exit [ms]")
		public double getEntryExitTime()
		{
			return time(9);
		}

		@WriteToFile
		@NameInUI("Statistics [ms]")
		public double getStatisticsTime()
		{
			return time(10);
		}

		@WriteToFile
		@NameInUI("Total [ms]")
		public double getTotalTime()
		{
			// Adds every stored time, including any step past index 10 that has no getter of its
			// own.
			double lSum = 0;
			for(double lTime : times)
			{
				lSum += lTime;
			}
			return lSum;
		}

		@Override
		public String toString()
		{
			return "Profiler";
		}
	}
}
