/*
 * JUnit 4 tests for InitValuesManager: each test builds one or more fixtures by passing the shared
 * manager ivm to their constructors, then calls generateMapFromAnnotations, writeValuesToFile or
 * readValuesFromFile on ivm and checks the map size, field values or the expected exception. Files
 * are written to and read from relative paths in the working directory, and writeAndRead reads the
 * Test.csv that writeFile writes.
 */
package de.zenrara.lagom.toolbox.initvalues;

import de.zenrara.lagom.exceptions.ParameterParserException;
import de.zenrara.lagom.exceptions.ValueValidationException;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import org.junit.Assert;
import org.junit.Test;

public class InitValueFileTest {

	/**
	 * JUnit creates a new instance of this class for each test method, so each test gets its own
	 * manager.
	 */
	final InitValuesManagerTest ivm = new InitValuesManagerTest();

	@Test
	public void testGenerateMap() throws ParameterParserException {
		new TestInitValues(ivm);
		ivm.generateMapFromAnnotations();

		// Seven entries, one per annotated field of TestInitValues; its unannotated double adds
		// none.
		Assert.assertTrue(ivm.getSizeOfInitValuesMap() == 7);
	}

	@Test(expected = ParameterParserException.class)
	public void testGetterMissing() throws ParameterParserException {
		new GetterMissingInitValues(ivm);
		ivm.generateMapFromAnnotations();
	}

	@Test(expected = ParameterParserException.class)
	public void testSetterMissing() throws ParameterParserException {
		new SetterMissingInitValues(ivm);
		ivm.generateMapFromAnnotations();
	}

	@Test
	public void testExclusion() throws ParameterParserException {
		new ExcludeInitValues(ivm);
		// Passes only if no exception is thrown, so two fields that name each other in exclude are
		// accepted.
		ivm.generateMapFromAnnotations();
	}

	@Test(expected = ParameterParserException.class)
	public void testExclusionTypingError() throws ParameterParserException {
		new ExcludeInitValuesWithTypingError(ivm);
		ivm.generateMapFromAnnotations();
	}

	@Test
	public void writeFile() throws ParameterParserException, IOException,
			IllegalArgumentException, IllegalAccessException,
			InvocationTargetException {
		new TestInitValues(ivm);
		// Writes the fixture's default values to Test.csv; writeAndRead calls this to create its
		// input.
		ivm.writeValuesToFile("Test.csv");
	}

	@Test
	public void readFile1() throws IllegalArgumentException,
			ParameterParserException, IOException, IllegalAccessException,
			InvocationTargetException, ValueValidationException {
		TestInitValues tiv = new TestInitValues(ivm);
		Assert.assertTrue(tiv.getSkalarA() == 3.1415296);
		Assert.assertTrue(tiv.getIntA() == 1);

		// After this read, skalarA must be 1.0, intA 15, and matrixA and matrixB both
		// {{1,2},{3,4}}.
		ivm.readValuesFromFile("Test_read.csv");

		Assert.assertTrue(tiv.getSkalarA() == 1.0);
		Assert.assertTrue(tiv.getIntA() == 15);
		checkMatrix(tiv.getMatrixA());
		checkMatrix(tiv.getMatrixB());

		// Reading the second file must leave both matrices at those same values.
		ivm.readValuesFromFile("Test_read2.csv");
		checkMatrix(tiv.getMatrixA());
		checkMatrix(tiv.getMatrixB());

	}

	/**
	 * Requires a 2x2 matrix holding 1,2 in its first row and 3,4 in its second; exact double
	 * comparison is enough for these integral values.
	 */
	public void checkMatrix(double pCheckThis[][]) {
		Assert.assertTrue(pCheckThis[0][0] == 1.0);
		Assert.assertTrue(pCheckThis[0][1] == 2.0);
		Assert.assertTrue(pCheckThis[1][0] == 3.0);
		Assert.assertTrue(pCheckThis[1][1] == 4.0);

		Assert.assertTrue(pCheckThis.length == 2);
		Assert.assertTrue(pCheckThis[0].length == 2);
	}

	@Test
	public void writeAndRead() throws IllegalArgumentException,
			ParameterParserException, IOException, IllegalAccessException,
			InvocationTargetException, ValueValidationException {
		writeFile();
		MoreTestInitValues mtiv = new MoreTestInitValues(ivm);
		// mtiv takes TestInitValues' name for the read of Test.csv and gets its own name back
		// afterwards.
		mtiv.changeName("TestInitValues");
		ivm.readValuesFromFile("Test.csv");
		mtiv.changeName("MoreTestInitValues");
		// Field initializers run after super(ivm) returns, so tiv holds its defaults whatever the
		// manager does during construction.
		TestInitValues tiv = new TestInitValues(ivm);
		// tiv holds true, 12 and "Sector 2" while mtiv started at false, 0 and "unnamed", so these
		// checks pass only if the read gave mtiv the written values.
		Assert.assertTrue(tiv.boolA == mtiv.boolA);
		Assert.assertTrue(tiv.matrixA[0][1] == mtiv.matrixA[0][1]);
		Assert.assertTrue(tiv.sectorNames[1].equals(mtiv.sectorNames[1]));

		// Written after three fixtures, including both classes with priority fields, were built on
		// ivm.
		ivm.writeValuesToFile("Test_priority.csv");
	}

	@Test(expected = ValueValidationException.class)
	public void required() throws IllegalArgumentException,
			ParameterParserException, IOException, IllegalAccessException,
			InvocationTargetException, ValueValidationException {
		RequiredInitValues riv = new RequiredInitValues(ivm);
		// Read under TestInitValues' name; notInFile is marked required, and the test expects the
		// read to throw ValueValidationException.
		riv.changeName("TestInitValues");
		ivm.readValuesFromFile("Test_read.csv");
		Assert.assertTrue(riv.getSkalarA() == 1.0);
	}

	@Test(expected = ValueValidationException.class)
	public void excluded() throws IllegalArgumentException,
			ParameterParserException, IOException, IllegalAccessException,
			InvocationTargetException, ValueValidationException {
		new ExcludeInitValues(ivm);

		// Writing and then reading back the two mutually excluding fields is expected to fail
		// validation.
		ivm.writeValuesToFile("Test_exclude.csv");
		ivm.readValuesFromFile("Test_exclude.csv");
	}
}
