/*
 * Main fixture with seven annotated fields covering boolean, double, double vector and matrix,
 * String array and int, which testGenerateMap counts as exactly seven map entries. Its defaults
 * are what readFile1 checks before reading and what writeFile writes to Test.csv, and its class
 * name is what other fixtures take through changeName to read its entries.
 */
package de.zenrara.lagom.toolbox.initvalues;

import de.zenrara.lagom.annotations.InitValue;
import de.zenrara.lagom.toolbox.io.initvalues.InitValuesBase;
import de.zenrara.lagom.toolbox.io.initvalues.InitValuesManager;

public class TestInitValues extends InitValuesBase {

	// don't add an annotation - this field must not create an entry in the
	// hashmap, although it matches the type
	double dontAtMapEntryForThisField;

	public TestInitValues(InitValuesManager pivm) {
		super(pivm);
	}

	@InitValue(priority = 20)
	boolean boolA = true;

	/**
	 * Required; readFile1 expects the default 3.1415296 before reading and 1.0 after reading
	 * Test_read.csv.
	 */
	@InitValue(required = true)
	double skalarA = 3.1415296;

	@InitValue
	double[] vectorA = new double[] { 1, 2 };

	@InitValue
	double[][] matrixA = new double[][] { { 11, 12 }, { 21, 22 } };

	/**
	 * Uses the identifier anotherMatrix instead of its field name; readFile1 expects the file to
	 * set it to {{1,2},{3,4}}, the same as matrixA.
	 */
	@InitValue(identifier = "anotherMatrix")
	double[][] matrixB = new double[][] { { 111, 123 }, { 210, 222 } };

	@InitValue(priority = 30)
	String[] sectorNames = new String[] { "Sector 1",
			"Sector 2"
	};

	/**
	 * readFile1 expects 1 before reading and 15 after reading Test_read.csv.
	 */
	@InitValue
	int intA = 1;

	public double getSkalarA() {
		return skalarA;
	}

	public void setSkalarA(double pSkalarA) {
		skalarA = pSkalarA;
	}

	public double[] getVectorA() {
		return vectorA;
	}

	public void setVectorA(double[] pVectorA) {
		vectorA = pVectorA;
	}

	public double[][] getMatrixA() {
		return matrixA;
	}

	public void setMatrixA(double[][] pMatrixA) {
		matrixA = pMatrixA;
	}

	public boolean isBoolA() {
		return boolA;
	}

	public void setBoolA(boolean pBoolA) {
		boolA = pBoolA;
	}

	public String[] getSectorNames() {
		return sectorNames;
	}

	public void setSectorNames(String[] pSectorNames) {
		sectorNames = pSectorNames;
	}

	public double[][] getMatrixB() {
		return matrixB;
	}

	public void setMatrixB(double[][] pMatrixB) {
		matrixB = pMatrixB;
	}

	public int getIntA() {
		return intA;
	}

	public void setIntA(int pIntA) {
		intA = pIntA;
	}
}
