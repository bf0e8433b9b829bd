/*
 * Tests the CSV init value file in both directions. One test writes every value type of
 * AllTypesInitValues through one manager and reads the file into a fresh instance under a second
 * manager. Other tests feed the reader handwritten files to check unknown tags, short rows,
 * comment rows inside a cuboid and a NaN scalar. The last test captures FileWriterCSV's output
 * through addText to check the one-row matrix format. Each entry in these files is a line of the
 * form type,class,field, with optional size numbers, followed by its value rows.
 */
package de.zenrara.lagom.toolbox.io.initvalues;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.zenrara.lagom.exceptions.ParameterParserException;
import de.zenrara.lagom.toolbox.io.FileWriterCSV;
import de.zenrara.lagom.toolbox.io.TextBuffer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

/**
 * FileWriterCSV against its counterpart InitValuesFileReaderCSV.
 */
public class InitValuesFileCSVTest
{
	/**
	 * The content is written as UTF-8 and the file is deleted when the JVM exits; an empty file is
	 * used as a target for writing.
	 */
	private static File tempFile(String pContent) throws IOException
	{
		File lFile = File.createTempFile("initvalues", ".csv");
		lFile.deleteOnExit();
		Files.write(lFile.toPath(), pContent.getBytes(StandardCharsets.UTF_8));
		return lFile;
	}

	@Test
	public void savedValuesOfEveryTypeAreRestored() throws Exception
	{
		InitValuesManager lIVM = new InitValuesManager();
		AllTypesInitValues lSaved = new AllTypesInitValues(lIVM);
		// The saved values cover edge cases: exponent notation, negatives, a NaN inside a matrix,
		// and text lines holding a comma and a leading "//". These must not be taken as separators
		// or as comments.
		lSaved.scalar = 2.5E-7;
		lSaved.vector = new double[] { -1, 0.5 };
		lSaved.matrix = new double[][] { { 1, Double.NaN, 3 }, { 4, 5, 6 } };
		lSaved.cuboid = new double[][][] { { { 1, 2, 3, 4 }, { 5, 6, 7, 8 }, { 9, 10, 11, 12 } },
			{ { 13, 14, 15, 16 }, { 17, 18, 19, 20 }, { 21, 22, 23, 24 } } };
		lSaved.flag = true;
		lSaved.text = "some text";
		lSaved.texts = new String[] { "x", "y", "z" };
		lSaved.number = -7;
		lSaved.numbers = new int[] { 3, 4 };
		lSaved.lines.addLine("first line, with comma");
		lSaved.lines.addLine("// not a comment");
		File lFile = tempFile("");
		lIVM.writeValuesToFile(lFile.getPath());

		// A separate manager and instance make sure every value compared below came from the file.
		InitValuesManager lReadIVM = new InitValuesManager();
		AllTypesInitValues lRead = new AllTypesInitValues(lReadIVM);
		lReadIVM.readValuesFromFile(lFile.getPath());

		// No error messages means every entry in the file matched a known tag and field.
		assertEquals(0, lReadIVM.errorMessages.size());
		assertEquals(lSaved.scalar, lRead.scalar, 0);
		assertArrayEquals(lSaved.vector, lRead.vector, 0);
		// Arrays.deepEquals compares double arrays as Arrays.equals does, which counts NaN equal
		// to NaN, so the NaN in the matrix must survive the round trip.
		assertTrue(Arrays.deepEquals(lSaved.matrix, lRead.matrix));
		assertTrue(Arrays.deepEquals(lSaved.cuboid, lRead.cuboid));
		assertEquals(true, lRead.flag);
		assertEquals("some text", lRead.text);
		assertArrayEquals(lSaved.texts, lRead.texts);
		assertEquals(-7, lRead.number);
		assertArrayEquals(lSaved.numbers, lRead.numbers);
		assertEquals(lSaved.lines.getLines(), lRead.lines.getLines());
	}

	@Test
	public void unknownTagIsReportedAndTheNextValueStillRead() throws Exception
	{
		InitValuesManager lIVM = new InitValuesManager();
		AllTypesInitValues lValues = new AllTypesInitValues(lIVM);
		// The entry with the unknown "float" tag is reported, scalar keeps its default of 1, and
		// the reader still goes on to the int entry.
		lIVM.readValuesFromFile(tempFile("float,AllTypesInitValues,scalar\n9\nint,AllTypesInitValues,number\n5\n").getPath());

		assertTrue(lIVM.errorMessages.asList().get(0).startsWith("Tag 'float' is unknown"));
		assertEquals(1, lValues.scalar, 0);
		assertEquals(5, lValues.number);
	}

	@Test
	public void emptyCellsAtTheEndOfAFirstRowAndCommentsInsideACuboidAreRead() throws Exception
	{
		InitValuesManager lIVM = new InitValuesManager();
		AllTypesInitValues lValues = new AllTypesInitValues(lIVM);
		// The matrix header gives 2 rows, and its first row "1,," holds two empty cells. The
		// cuboid header gives 1 and 2, and the "//" row between its header and its rows is a
		// comment.
		lIVM.readValuesFromFile(tempFile("double[][],AllTypesInitValues,matrix,2\n1,,\n4,5,6\n"
			+ "double[][][],AllTypesInitValues,cuboid,1,2\n//,first matrix\n1,2\n3,4\n").getPath());

		// The empty cells are read as NaN, so the first row keeps three columns; the cuboid
		// becomes one block of two rows of two.
		assertTrue(Arrays.deepEquals(new double[][] { { 1, Double.NaN, Double.NaN }, { 4, 5, 6 } }, lValues.matrix));
		assertTrue(Arrays.deepEquals(new double[][][] { { { 1, 2 }, { 3, 4 } } }, lValues.cuboid));
	}

	/**
	 * A NaN inside a matrix is accepted, but a NaN scalar must make the reader throw
	 * ParameterParserException.
	 */
	@Test(expected = ParameterParserException.class)
	public void nanScalarIsRejected() throws Exception
	{
		InitValuesManager lIVM = new InitValuesManager();
		new AllTypesInitValues(lIVM);
		lIVM.readValuesFromFile(tempFile("double,AllTypesInitValues,scalar\nNaN\n").getPath());
	}

	@Test
	public void matrixInOneRowWritesEveryElementFollowedByASeparator() throws Exception
	{
		final TextBuffer lBuffer = new TextBuffer();
		// addText is overridden so the written text goes into the buffer and not into a file.
		FileWriterCSV lWriter = new FileWriterCSV()
		{
			@Override
			public void addText(String pAdditionalText)
			{
				lBuffer.addText(pAdditionalText);
			}
		};
		// In one-row mode every element is followed by a comma, with no break between matrix rows;
		// the assertion expects the second write to go on in the same line, giving 12 values.
		lWriter.setMatrixInOneRow(true);
		AllTypesInitValues lValues = new AllTypesInitValues(new InitValuesManager());
		InitValueInfo lMatrix = new InitValueInfo(lValues, AllTypesInitValues.class.getDeclaredField("matrix"));
		lWriter.writeValue(lMatrix);
		lWriter.writeValue(lMatrix);

		assertEquals(Arrays.asList("1.0,2.0,3.0,4.0,5.0,6.0,1.0,2.0,3.0,4.0,5.0,6.0,"), lBuffer.asList());
		// 6 is the default matrix's 2 rows times 3 columns.
		assertEquals(6, lMatrix.getSize());
	}
}
