/*
 * Checks the value table generator in two ways. The first test runs Generator's main in a separate
 * JVM inside a temporary folder. It then compares the key columns of the PLoLE.csv written there
 * with a list of class and field names that the test builds by reflection over the model and init
 * value classes. The second test checks that ClassInspector does not count a field as documented
 * when its only documenting annotation holds an empty string.
 */
package de.zenrara.lagom.generic.valuetablegenerator;

import de.zenrara.lagom.annotations.Comment;
import de.zenrara.lagom.annotations.Description;
import de.zenrara.lagom.annotations.Initialization;
import de.zenrara.lagom.annotations.NameInUI;
import de.zenrara.lagom.annotations.NotDocumented;
import de.zenrara.lagom.annotations.SupportingMaterial;
import de.zenrara.lagom.annotations.Variability;
import de.zenrara.lagom.generic.Financial;
import de.zenrara.lagom.generic.Firm;
import de.zenrara.lagom.generic.Foundation;
import de.zenrara.lagom.generic.Government;
import de.zenrara.lagom.generic.Household;
import de.zenrara.lagom.generic.ImportExport;
import de.zenrara.lagom.generic.Sector;
import de.zenrara.lagom.generic.WorkContract;
import de.zenrara.lagom.generic.initvalues.FinancialInitValues;
import de.zenrara.lagom.generic.initvalues.FirmInitValues;
import de.zenrara.lagom.generic.initvalues.FoundationInitValues;
import de.zenrara.lagom.generic.initvalues.GovernmentInitValues;
import de.zenrara.lagom.generic.initvalues.HouseholdInitValues;
import de.zenrara.lagom.generic.initvalues.ImportExportInitValues;
import de.zenrara.lagom.generic.initvalues.SectorInitValues;
import de.zenrara.lagom.valuetablegenerator.ClassInspector;

import java.io.File;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GeneratorTest
{
	/**
	 * A fresh folder for each test; the child process uses it as its working directory, so
	 * PLoLE.csv and out.txt land there.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The generator writes PLoLE.csv into the working directory, so it runs as its own process in a temp dir. */
	@Test
	public void testTableHasARowPerDocumentedField() throws Exception
	{
		// The child uses the same java binary and class path as the test. Its stdout and stderr
		// are merged into out.txt, so the output is kept on disk and not left in an unread pipe.
		Process lProcess = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), Generator.class.getName())
				.directory(tmp.getRoot()).redirectErrorStream(true).redirectOutput(new File(tmp.getRoot(), "out.txt")).start();
		// A nonzero exit code, such as an uncaught exception in main gives, fails the test before
		// the file is read.
		Assert.assertEquals(0, lProcess.waitFor());
		List<String> lLines = Files.readAllLines(new File(tmp.getRoot(), "PLoLE.csv").toPath());
		// Only the header row's first two quoted columns and their "; " separator are pinned;
		// later columns may change freely.
		Assert.assertTrue(lLines.get(0).startsWith("\"class name\"; \"expression name\"; "));

		// The annotations that make a field count as documented when present on the field itself.
		List<Class<? extends Annotation>> lDocs = Arrays.asList(Description.class, NameInUI.class,
				SupportingMaterial.class, Variability.class, Initialization.class, Comment.class);
		List<String> lExpected = new ArrayList<String>();
		// Nested classes appear under their binary names, such as Firm$Probe, because getName is
		// used for both the expected list and the generator's rows.
		for (Class<?> iClass : new Class<?>[] { Financial.class, Financial.Probe.class, Firm.class, Firm.Probe.class,
				Foundation.class, Government.class, Government.Probe.class, ImportExport.class, ImportExport.Probe.class,
				Household.class, Household.Probe.class, Sector.class, Sector.Probe.class, Sector.Stats.class,
				WorkContract.class, FinancialInitValues.class, FirmInitValues.class, FoundationInitValues.class,
				GovernmentInitValues.class, HouseholdInitValues.class, ImportExportInitValues.class, SectorInitValues.class })
			for (Field iField : iClass.getDeclaredFields())
			{
				// Variability and Initialization of the class count for its fields
				boolean lDocumented = iClass.isAnnotationPresent(Variability.class) || iClass.isAnnotationPresent(Initialization.class);
				// One documenting annotation is enough, since the flag is only ever OR-ed to true.
				for (Class<? extends Annotation> iDoc : lDocs)
					lDocumented |= iField.isAnnotationPresent(iDoc);
				// NotDocumented removes a field even when the class-level or field annotations
				// would document it; each key is built as "class"; "field" with the quotes the CSV
				// uses.
				if (lDocumented && !iField.isAnnotationPresent(NotDocumented.class))
					lExpected.add("\"" + iClass.getName() + "\"; \"" + iField.getName() + "\"");
			}
		List<String> lRows = new ArrayList<String>();
		// Each data row is cut after the closing quote of its second column. For "A"; "b"; "c" the
		// first separator is at index 2 and the second at 7, so substring(0, 8) keeps "A"; "b". A
		// row without a second separator becomes the empty string.
		for (String iLine : lLines.subList(1, lLines.size()))
			lRows.add(iLine.substring(0, iLine.indexOf("\"; \"", iLine.indexOf("\"; \"") + 1) + 1));
		// Both lists are sorted, so the generator's row order does not matter, while duplicates
		// are still kept and would fail the comparison.
		Collections.sort(lExpected);
		Collections.sort(lRows);
		Assert.assertEquals(lExpected, lRows);
	}

	/**
	 * A field whose Description is present but empty.
	 */
	static class EmptyDescription
	{
		@Description("")
		double value;
	}

	@Test
	public void anEmptyAnnotationDoesNotDocument()
	{
		// The class declares one field, so the first entry of the inspection is taken for it.
		Assert.assertFalse(new ClassInspector().InspectClass(EmptyDescription.class).get(0).isDocumented());
	}
}
