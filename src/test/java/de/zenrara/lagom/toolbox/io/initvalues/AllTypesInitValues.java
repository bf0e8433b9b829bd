/*
 * A test class of init values holding one @InitValue field of each of these types: double scalar,
 * vector, matrix and cuboid, boolean, String, String array, int, int array and MultiLineText, each
 * with a bean getter and setter. The fields are package-private, so the tests in this package set
 * and read them directly. The tests build one instance per InitValuesManager and write or read it
 * through that manager.
 */
package de.zenrara.lagom.toolbox.io.initvalues;

import de.zenrara.lagom.annotations.InitValue;
import de.zenrara.lagom.toolbox.io.MultiLineText;

/**
 * One init value of every value type.
 */
public class AllTypesInitValues extends InitValuesBase
{
	@InitValue
	double scalar = 1;
	@InitValue
	double[] vector = { 1, 2, 3 };
	/**
	 * Two rows of three columns; getSize is expected to report 6 for this matrix.
	 */
	@InitValue
	double[][] matrix = { { 1, 2, 3 }, { 4, 5, 6 } };
	/**
	 * Two blocks of three rows of four columns, all zero until a test sets them.
	 */
	@InitValue
	double[][][] cuboid = new double[2][3][4];
	@InitValue
	boolean flag = false;
	@InitValue
	String text = "a";
	@InitValue
	String[] texts = { "a", "b" };
	@InitValue
	int number = 1;
	@InitValue
	int[] numbers = { 1 };
	/**
	 * Starts with no lines.
	 */
	@InitValue
	MultiLineText lines = new MultiLineText();

	/**
	 * The manager given here is the one the tests later call to write or read this instance's
	 * values.
	 */
	public AllTypesInitValues(InitValuesManager pIVM)
	{
		super(pIVM);
	}

	public double getScalar() { return scalar; }
	public void setScalar(double pScalar) { scalar = pScalar; }
	public double[] getVector() { return vector; }
	public void setVector(double[] pVector) { vector = pVector; }
	public double[][] getMatrix() { return matrix; }
	public void setMatrix(double[][] pMatrix) { matrix = pMatrix; }
	public double[][][] getCuboid() { return cuboid; }
	public void setCuboid(double[][][] pCuboid) { cuboid = pCuboid; }
	public boolean isFlag() { return flag; }
	public void setFlag(boolean pFlag) { flag = pFlag; }
	public String getText() { return text; }
	public void setText(String pText) { text = pText; }
	public String[] getTexts() { return texts; }
	public void setTexts(String[] pTexts) { texts = pTexts; }
	public int getNumber() { return number; }
	public void setNumber(int pNumber) { number = pNumber; }
	public int[] getNumbers() { return numbers; }
	public void setNumbers(int[] pNumbers) { numbers = pNumbers; }
	public MultiLineText getLines() { return lines; }
	public void setLines(MultiLineText pLines) { lines = pLines; }
}
