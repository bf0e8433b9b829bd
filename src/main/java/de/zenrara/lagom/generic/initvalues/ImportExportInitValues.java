/*
 * Holds import shares and exports per sector, each as an array as long as the current sector count
 * and backed by one default value that can fill it, plus a foreign demand growth rate. Setting a
 * default rebuilds its array filled with that value, and setting an array updates the default when
 * all its elements agree. setArrayValues rebuilds both arrays from their defaults, so they take a
 * new length after the sector count changes. Only the import shares are validated.
 */
package de.zenrara.lagom.generic.initvalues;

import de.zenrara.lagom.annotations.Description;
import de.zenrara.lagom.annotations.InitValue;
import de.zenrara.lagom.annotations.MatrixDescription;
import de.zenrara.lagom.annotations.NameInUI;
import de.zenrara.lagom.annotations.SimEnvFactor;
import de.zenrara.lagom.annotations.Variability;
import de.zenrara.lagom.exceptions.ValueValidationException;
import de.zenrara.lagom.toolbox.ArrayTools;
import de.zenrara.lagom.toolbox.io.initvalues.InitValuesManager;

import java.io.Serializable;
import java.util.List;

/**
 * Per-sector imports and exports; created by SectorInitValues.
 */
@Variability("fixed for each simulation")
public class ImportExportInitValues extends InitValuesWithSectors implements Serializable
{
	@SimEnvFactor(minimum = 0, maximum = 0.3)
	@InitValue(inspector = "Import", posInInspector = 1, exclude = "defaultImportShare")
	@MatrixDescription(rowNames = "getSectorNames")
	@NameInUI("Import Share")
	@Description("The share of every domestic purchase of the sector's good that is bought abroad")
	private double[] importShareArray;

	@InitValue(readOnly = true, exclude = "importShareArray")
	private double defaultImportShare = 0.05;

	@InitValue(inspector = "Import", posInInspector = 2, exclude = "defaultExport")
	@MatrixDescription(rowNames = "getSectorNames")
	@NameInUI("Exports")
	@Description("The initial exports of the sector's good per period; they are part of what the rows of the tables leave after Consumption and inputs")
	private double[] exportArray;

	@InitValue(readOnly = true, exclude = "exportArray")
	private double defaultExport = 3;

	@SimEnvFactor(minimum = -0.05, maximum = 0.1)
	@InitValue(inspector = "Import", posInInspector = 3)
	@NameInUI("Foreign Demand Growth Rate")
	@Description("The growth rate per period of the foreign demand for the exports")
	private double foreignDemandGrowthRate = 0.02;

	ImportExportInitValues(InitValuesManager pIVM)
	{
		super(pIVM);
	}

	@Override
	public void setArrayValues()
	{
		// createArray reads the static sector count at call time, e.g. with 4 sectors the exports
		// become {3, 3, 3, 3}.
		setDefaultImportShare(defaultImportShare);
		setDefaultExport(defaultExport);
	}

	@Override
	public void validate(List<String> pWarnings) throws ValueValidationException
	{
		for(double lShare : importShareArray)
		{
			// Each share must lie in [0, 1], ends included; exports and the growth rate are not
			// checked.
			if(lShare < 0 || lShare > 1)
			{
				throw new ValueValidationException("Import shares must lie between 0 and 1.");
			}
		}
	}

	public double getDefaultImportShare()
	{
		// Returns NaN, not the stored default, when the shares differ or the array is empty.
		return ArrayTools.allElementsHaveSameValue(importShareArray);
	}

	public void setDefaultImportShare(double pNewValue)
	{
		defaultImportShare = pNewValue;
		importShareArray = createArray(pNewValue);
	}

	public double[] getImportShareArray()
	{
		return importShareArray;
	}

	public void setImportShareArray(double[] pImportShareArray)
	{
		// The caller's array itself is kept, not a copy, so later changes to it show here.
		importShareArray = pImportShareArray;
		// A uniform array such as {0.1, 0.1, 0.1} makes 0.1 the default; a mixed one such as {0.1,
		// 0.2, 0.1} keeps the previous default.
		defaultImportShare = checkForDefault(defaultImportShare, pImportShareArray);
	}

	public double getDefaultExport()
	{
		// Like the import share: NaN when exports differ between sectors.
		return ArrayTools.allElementsHaveSameValue(exportArray);
	}

	public void setDefaultExport(double pNewValue)
	{
		defaultExport = pNewValue;
		exportArray = createArray(pNewValue);
	}

	public double[] getExportArray()
	{
		return exportArray;
	}

	public void setExportArray(double[] pExportArray)
	{
		exportArray = pExportArray;
		// Works like the import share: the default follows the array only when all exports are
		// equal.
		defaultExport = checkForDefault(defaultExport, pExportArray);
	}

	public double getForeignDemandGrowthRate()
	{
		return foreignDemandGrowthRate;
	}

	public void setForeignDemandGrowthRate(double pForeignDemandGrowthRate)
	{
		foreignDemandGrowthRate = pForeignDemandGrowthRate;
	}
}
