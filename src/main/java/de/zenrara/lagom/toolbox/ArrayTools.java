package de.zenrara.lagom.toolbox;

public class ArrayTools
{
	public static double sumDouble(double[] pArray)
	{
		double lSum = 0;
		for (double lValue : pArray)
			lSum += lValue;
		return lSum;
	}

	public static double[] multiplyArray(double pFactor, double[] pArray)
	{
		double[] lResult = new double[pArray.length];
		for (int i = 0; i < pArray.length; i++)
			lResult[i] = pFactor * pArray[i];
		return lResult;
	}

	/**
	 * Element by element product.
	 */
	public static double[] multiplyArrays(double[] pArray1, double[] pArray2)
	{
		double[] lResult = new double[pArray1.length];
		for (int i = 0; i < pArray1.length; i++)
			lResult[i] = pArray1[i] * pArray2[i];
		return lResult;
	}

	public static double[] powArray(double[] pArray, double pExponent)
	{
		double[] lResult = new double[pArray.length];
		for (int i = 0; i < pArray.length; i++)
			lResult[i] = Math.pow(pArray[i], pExponent);
		return lResult;
	}

	/**
	 * @return the value of all elements, or NaN if they differ or the array is empty
	 */
	public static double allElementsHaveSameValue(double[] pArray)
	{
		if (pArray == null || pArray.length == 0)
			return Double.NaN;
		for (double lValue : pArray)
			if (lValue != pArray[0])
				return Double.NaN;
		return pArray[0];
	}

	/**
	 * @return the value of all elements, or NaN if they differ or the matrix is empty
	 */
	public static double allElementsHaveSameValue(double[][] pMatrix)
	{
		if (pMatrix == null || pMatrix.length == 0)
			return Double.NaN;
		double lValue = allElementsHaveSameValue(pMatrix[0]);
		for (double[] lRow : pMatrix)
			if (allElementsHaveSameValue(lRow) != lValue)
				return Double.NaN;
		return lValue;
	}

	/**
	 * Copies the elements of pFrom into the existing rows of pTo.
	 */
	public static void deepCopyFromTo(double[][] pFrom, double[][] pTo)
	{
		for (int iRow = 0; iRow < pFrom.length; iRow++)
			System.arraycopy(pFrom[iRow], 0, pTo[iRow], 0, pFrom[iRow].length);
	}
}
