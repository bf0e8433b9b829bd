#!/usr/bin/env python3
"""Stand-in for the SimEnv experiment tool (not on any registry): the host's part of a global
sensitivity experiment, written from the model's callers (de.zenrara.lagom.simenv).

usage: simenv_driver.py EXPERIMENT.edf MODEL_COMMAND...

Reads the factors (min:max samples), levels and trajectories of the .edf that init mode wrote and
makes one-at-a-time trajectories over the levels: each trajectory starts at a random level of every
factor and then moves the factors one by one, in random order, by half the levels. For every run it
writes simenv_run<N>.fac ("NAME VALUE" lines, read by bin/simenv_get_java), starts MODEL_COMMAND in
the working directory with SE_HOME (this directory) and SE_RUN=N set, and reads simenv_run<N>.res
(written by bin/simenv_put_java). Prints a table of each run's factors and results; a result with
a trajectory shows its last value.
"""
import os
import random
import subprocess
import sys


def read_edf(pPath):
	lFactors = {}
	lSpecific = {}
	with open(pPath) as lFile:
		for lLine in lFile:
			lParts = lLine.split()
			if len(lParts) >= 4 and lParts[0] == "factor":
				lFactors.setdefault(lParts[1], {})[lParts[2]] = lParts[3]
			elif len(lParts) >= 3 and lParts[0] == "specific":
				lSpecific[lParts[1]] = lParts[2]
	lRanges = [(lName, [float(x) for x in lF["sample"].split(":")]) for lName, lF in lFactors.items() if "sample" in lF]
	return lRanges, int(lSpecific["levels"]), int(lSpecific["trajectories"])


def make_runs(pRanges, pLevels, pTrajectories):
	"""Level indices of every run: trajectories x (factors + 1) runs."""
	lRandom = random.Random(1)  # fixed seed: the same .edf gives the same runs
	lStep = max(1, pLevels // 2)
	lRuns = []
	for iTrajectory in range(pTrajectories):
		lPoint = [lRandom.randrange(pLevels) for lRange in pRanges]
		lRuns.append(list(lPoint))
		lOrder = list(range(len(pRanges)))
		lRandom.shuffle(lOrder)
		for iFactor in lOrder:
			lPoint[iFactor] += lStep if lPoint[iFactor] + lStep < pLevels else -lStep
			lRuns.append(list(lPoint))
	return lRuns


def main(pArgs):
	if len(pArgs) < 2:
		sys.exit(__doc__)
	lRanges, lLevels, lTrajectories = read_edf(pArgs[0])
	if lLevels < 2 or lTrajectories < 1:
		sys.exit("levels must be at least 2 and trajectories at least 1")
	lEnv = dict(os.environ, SE_HOME=os.path.dirname(os.path.abspath(__file__)))
	lTable = []
	lResultNames = []
	for iRun, lPoint in enumerate(make_runs(lRanges, lLevels, lTrajectories), 1):
		lValues = ["%.6g" % round(lMin + (lMax - lMin) * iLevel / (lLevels - 1), 12) for (lName, (lMin, lMax)), iLevel in zip(lRanges, lPoint)]
		with open("simenv_run%d.fac" % iRun, "w") as lFile:
			lFile.writelines("%s %s\n" % (lName, lValue) for (lName, lRange), lValue in zip(lRanges, lValues))
		lResFile = "simenv_run%d.res" % iRun
		if os.path.exists(lResFile):
			os.remove(lResFile)
		lEnv["SE_RUN"] = str(iRun)
		lCode = subprocess.call(pArgs[1:], env=lEnv)
		if lCode != 0:
			sys.exit("run %d: model exited with %d" % (iRun, lCode))
		lResults = {}
		if os.path.exists(lResFile):
			with open(lResFile) as lFile:
				for lLine in lFile:
					lParts = lLine.split()
					lName = lParts[0] if len(lParts) == 2 else lParts[0] + "(end)"
					if lName not in lResultNames:
						lResultNames.append(lName)
					lResults[lName] = "%.6g" % float(lParts[-1])
		lTable.append(([str(iRun)] + lValues, lResults))
	lHeader = ["run"] + [lName for lName, lRange in lRanges] + lResultNames
	lTable = [lHeader] + [lCells + [lResults.get(lName, "-") for lName in lResultNames] for lCells, lResults in lTable]
	lWidths = [max(len(lRow[i]) for lRow in lTable) for i in range(len(lHeader))]
	for lRow in lTable:
		print("  ".join(lCell.rjust(lWidth) for lCell, lWidth in zip(lRow, lWidths)))


if __name__ == "__main__":
	main(sys.argv[1:])
