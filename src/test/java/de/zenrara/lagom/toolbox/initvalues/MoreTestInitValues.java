/*
 * Fixture with field names and types matching TestInitValues but with neutral defaults (false, 0,
 * zero arrays, "unnamed"), so writeAndRead can see values written from a TestInitValues arrive
 * here after it takes that class's name. It adds stringA, which TestInitValues does not declare,
 * and leaves out matrixB and intA.
 */
package de.zenrara.lagom.toolbox.initvalues;

import de.zenrara.lagom.annotations.InitValue;
import de.zenrara.lagom.toolbox.io.initvalues.InitValuesBase;
import de.zenrara.lagom.toolbox.io.initvalues.InitValuesManager;

public class MoreTestInitValues extends InitValuesBase {

	// don't add an annotation - this field must not create an entry in the
	// hashmap, although it matches the type
	double dontAtMapEntryForThisField;

	public MoreTestInitValues(InitValuesManager pivm) {
		super(pivm);
	}

	/**
	 * Priority 20 here and 30 on sectorNames match TestInitValues; writeAndRead writes
	 * Test_priority.csv with both classes registered.
	 */
	@InitValue(priority = 20)
	boolean boolA = false;

	/**
	 * Marked readOnly rather than required, unlike the field of the same name in TestInitValues.
	 */
	@InitValue(readOnly = true)
	double skalarA = 0;

	@InitValue
	double[] vectorA = new double[] { 0, 0 };

	/**
	 * writeAndRead compares element [0][1], which starts at 0 here and at 12 in TestInitValues.
	 */
	@InitValue
	double[][] matrixA = new double[][] { { 0, 0 }, { 0, 0 } };

	@InitValue(priority = 30)
	String[] sectorNames = new String[] { "unnamed",
			"unnamed"
	};

	/**
	 * TestInitValues declares no stringA, so this field has no counterpart among its values.
	 */
	@InitValue
	String stringA = "A";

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


	public String getStringA() {
		return stringA;
	}

	public void setStringA(String pStringA) {
		stringA = pStringA;
	}
}
