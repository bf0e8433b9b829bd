package de.zenrara.lagom.toolbox.io;

import java.lang.reflect.InvocationTargetException;

/**
 * Writes values in the CSV format that InitValuesFileReaderCSV reads: the elements of a line are
 * separated by SEPARATOR, a matrix has one line per row, a cuboid its matrices one after the
 * other, a multi-line text ends with a line "@end". The last line of a value is not ended: the
 * caller ends it. With matrixInOneRow every element of a value is followed by a separator and no
 * line is ended, so that the values of a probe form one row.
 */
public abstract class FileWriterCSV
{
	public static final String SEPARATOR = ",";

	protected boolean matrixInOneRow = false;

	public abstract void addText(String pAdditionalText);

	public void addTextAndLF(String pText)
	{
		addText(pText);
		addLineFeed();
	}

	public void addTextAndSep(String pText)
	{
		addText(pText + SEPARATOR);
	}

	public void addLineFeed()
	{
		addText("\n");
	}

	public void setMatrixInOneRow(boolean pMatrixInOneRow)
	{
		this.matrixInOneRow = pMatrixInOneRow;
	}

	public void writeValue(ValueInfo pVI) throws IllegalArgumentException, IllegalAccessException,
		InvocationTargetException
	{
		Object lValue = pVI.invokeGetter();
		switch (pVI.getType())
		{
			case MATRIX_dOUBLE:
				if (lValue != null)
					writeMatrix((double[][]) lValue);
				break;
			case CUBOID_dOUBLE:
				if (lValue != null)
				{
					double[][][] lCuboid = (double[][][]) lValue;
					for (int iMatrix = 0; iMatrix < lCuboid.length; iMatrix++)
					{
						if (iMatrix > 0)
							endLine();
						writeMatrix(lCuboid[iMatrix]);
					}
				}
				break;
			case VECTOR_dOUBLE:
				writeLine(toStrings((double[]) lValue));
				break;
			case VECTOR_iNT:
			{
				int[] lVector = (int[]) lValue;
				String[] lTexts = new String[lVector.length];
				for (int i = 0; i < lVector.length; i++)
					lTexts[i] = Integer.toString(lVector[i]);
				writeLine(lTexts);
				break;
			}
			case VECTOR_STRING:
				writeLine((String[]) lValue);
				break;
			case MULTILINE_STRING:
				for (String lLine : ((MultiLineText) lValue).getLines())
					addTextAndLF(lLine);
				addText("@end");
				break;
			default:
				writeLine(new String[] { String.valueOf(lValue) });
				break;
		}
	}

	private void writeMatrix(double[][] pMatrix)
	{
		for (int iRow = 0; iRow < pMatrix.length; iRow++)
		{
			if (iRow > 0)
				endLine();
			writeLine(toStrings(pMatrix[iRow]));
		}
	}

	/**
	 * NaN is written as empty cell, which the reader takes for NaN in matrices.
	 */
	private static String[] toStrings(double[] pVector)
	{
		String[] lTexts = new String[pVector.length];
		for (int i = 0; i < pVector.length; i++)
			lTexts[i] = Double.isNaN(pVector[i]) ? "" : Double.toString(pVector[i]);
		return lTexts;
	}

	private void writeLine(String[] pTexts)
	{
		for (int i = 0; i < pTexts.length; i++)
		{
			if (matrixInOneRow)
				addTextAndSep(pTexts[i]);
			else
				addText(i > 0 ? SEPARATOR + pTexts[i] : pTexts[i]);
		}
	}

	private void endLine()
	{
		if (!matrixInOneRow)
			addLineFeed();
	}
}
