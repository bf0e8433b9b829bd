package de.zenrara.lagom.generic.initvalues;

import de.zenrara.lagom.toolbox.ArrayTools;
import de.zenrara.lagom.toolbox.io.initvalues.InitValuesBase;
import de.zenrara.lagom.toolbox.io.initvalues.InitValuesManager;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Base of the init values that hold per-sector arrays and matrices. Their size is the number of
 * sectors, which the manager changes through numSectorsChanged.
 */
public abstract class InitValuesWithSectors extends InitValuesBase implements Serializable
{
	public static final int DEFAULT_NUM_SECTORS = 3;

	/**
	 * The number of sectors that createArray and createMatrix use.
	 */
	public static int numSectors = DEFAULT_NUM_SECTORS;

	InitValuesWithSectors(InitValuesManager pIVM)
	{
		super(pIVM);
	}

	protected double[] createArray(double pValue)
	{
		double[] lArray = new double[numSectors];
		Arrays.fill(lArray, pValue);
		return lArray;
	}

	protected double[][] createMatrix(double pValue)
	{
		double[][] lMatrix = new double[numSectors][];
		for(int iRow = 0; iRow < numSectors; iRow++)
		{
			lMatrix[iRow] = createArray(pValue);
		}
		return lMatrix;
	}

	/**
	 * @return the value of all elements when they are equal, else pDefault
	 */
	protected double checkForDefault(double pDefault, double[] pArray)
	{
		double lValue = ArrayTools.allElementsHaveSameValue(pArray);
		return Double.isNaN(lValue) ? pDefault : lValue;
	}

	protected double checkForDefault(double pDefault, double[][] pMatrix)
	{
		double lValue = ArrayTools.allElementsHaveSameValue(pMatrix);
		return Double.isNaN(lValue) ? pDefault : lValue;
	}

	/**
	 * The names of the sectors (row names of the per-sector values), taken from the sector init
	 * values of the manager.
	 */
	public String[] getSectorNames()
	{
		return ((InitValuesManagerWithSectors) initValuesManager).sectorInitValues().getSectorNames();
	}
}
