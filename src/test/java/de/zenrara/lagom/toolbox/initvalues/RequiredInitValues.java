/*
 * Fixture read in the required test under the name TestInitValues from Test_read.csv, with
 * skalarA, both matrices and intA matching that class's fields.
 */
package de.zenrara.lagom.toolbox.initvalues;

import de.zenrara.lagom.annotations.InitValue;
import de.zenrara.lagom.toolbox.io.initvalues.InitValuesBase;
import de.zenrara.lagom.toolbox.io.initvalues.InitValuesManager;

class RequiredInitValues extends InitValuesBase {

	@InitValue
	double skalarA;

	@InitValue
	double[][] matrixA;

	/**
	 * Shares the identifier anotherMatrix with TestInitValues.matrixB rather than using its own
	 * field name.
	 */
	@InitValue(identifier = "anotherMatrix")
	double[][] matrixB;

	/**
	 * Marked required; the required test expects reading Test_read.csv into this fixture to throw
	 * ValueValidationException.
	 */
	@InitValue(required = true)
	double notInFile;

	public RequiredInitValues(InitValuesManager pivm) {
		super(pivm);
	}

	@InitValue
	int intA = 1;

	public double getSkalarA() {
		return skalarA;
	}

	public void setSkalarA(double pSkalarA) {
		skalarA = pSkalarA;
	}

	public double getNotInFile() {
		return notInFile;
	}

	public void setNotInFile(double pNotInFile) {
		notInFile = pNotInFile;
	}

	public double[][] getMatrixA() {
		return matrixA;
	}

	public void setMatrixA(double[][] pMatrixA) {
		matrixA = pMatrixA;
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
