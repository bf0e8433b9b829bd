/*
 * Builds a CSV table of model variables. ClassInspector examines a fixed sequence of model
 * classes, their nested Probe and Stats classes and the init-value classes, and collects the
 * variable descriptions in one list. writeCSVFile then writes a header and one row per documented
 * description, while progress lines name each class as it is inspected.
 */
package de.zenrara.lagom.generic.valuetablegenerator;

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
import de.zenrara.lagom.toolbox.io.TextBuffer;
import de.zenrara.lagom.valuetablegenerator.ClassInspector;
import de.zenrara.lagom.valuetablegenerator.VariableDescription;

import java.io.IOException;
import java.util.LinkedList;

/**
 * This class is used for generating the value tables.
 * The classes, which define the variables, are inspected for symbol documentation labels.
 * The resulting variable descriptions are written into a CSV file.
 */
public class Generator {

	/**
	 ***************************************************************************
	 * M A I N
	 * 
	 * @param theArgs arguments array
	 * @throws IOException on file handling errors
	 **************************************************************************/
	public static void main(final String[] theArgs) throws IOException {
		System.out.println("Generate value tables:");
		// Holds the growing collection; each InspectClass call's return value replaces it.
		LinkedList<VariableDescription> lListOfVariableDescriptions;
		// A single inspector is reused for every class in the chain.
		ClassInspector classInspector = new ClassInspector();
		// Inspect the variables and methods of the given Class elements.
		System.out.println("Financial.java");
		// The first call takes no list; its result seeds the chain that each later call receives
		// and returns.
		lListOfVariableDescriptions = classInspector.InspectClass(Financial.class);
		System.out.println("Financial::Probe.java");
		lListOfVariableDescriptions = classInspector.InspectClass(Financial.Probe.class,lListOfVariableDescriptions);
		System.out.println("Firm.java");
		// From the second call on the current list is passed into every call, and the returned list is
		// carried on to the next call. A newly added class must be inserted in this chain with the
		// list argument.
		lListOfVariableDescriptions = classInspector.InspectClass(Firm.class,lListOfVariableDescriptions);
		System.out.println("Firm::Probe.java");
		lListOfVariableDescriptions = classInspector.InspectClass(Firm.Probe.class,lListOfVariableDescriptions);
		System.out.println("Foundation.java");
		lListOfVariableDescriptions = classInspector.InspectClass(Foundation.class,lListOfVariableDescriptions);
		System.out.println("Government.java");
		lListOfVariableDescriptions = classInspector.InspectClass(Government.class,lListOfVariableDescriptions);
		System.out.println("Government::Probe.java");
		lListOfVariableDescriptions = classInspector.InspectClass(Government.Probe.class,lListOfVariableDescriptions);
		System.out.println("ImportExport.java");
		lListOfVariableDescriptions = classInspector.InspectClass(ImportExport.class,lListOfVariableDescriptions);
		System.out.println("ImportExport::Probe.java");
		lListOfVariableDescriptions = classInspector.InspectClass(ImportExport.Probe.class,lListOfVariableDescriptions);
		System.out.println("Household.java");
		lListOfVariableDescriptions = classInspector.InspectClass(Household.class,lListOfVariableDescriptions);
		System.out.println("Household::Probe.java");
		lListOfVariableDescriptions = classInspector.InspectClass(Household.Probe.class,lListOfVariableDescriptions);
		System.out.println("Sector.java");
		lListOfVariableDescriptions = classInspector.InspectClass(Sector.class,lListOfVariableDescriptions);
		System.out.println("Sector::Probe.java");
		lListOfVariableDescriptions = classInspector.InspectClass(Sector.Probe.class,lListOfVariableDescriptions);
		System.out.println("Sector::Stats.java");
		// Sector also contributes its nested Stats class, the only nested class here other than
		// Probe.
		lListOfVariableDescriptions = classInspector.InspectClass(Sector.Stats.class,lListOfVariableDescriptions);
		System.out.println("WorkContract.java");
		lListOfVariableDescriptions = classInspector.InspectClass(WorkContract.class,lListOfVariableDescriptions);
		System.out.println("FinancialInitValues.java");
		lListOfVariableDescriptions = classInspector.InspectClass(FinancialInitValues.class,lListOfVariableDescriptions);
		System.out.println("FirmInitValues.java");
		lListOfVariableDescriptions = classInspector.InspectClass(FirmInitValues.class,lListOfVariableDescriptions);
		System.out.println("FoundationInitValues.java");
		lListOfVariableDescriptions = classInspector.InspectClass(FoundationInitValues.class,lListOfVariableDescriptions);
		System.out.println("GovernmentInitValues.java");
		lListOfVariableDescriptions = classInspector.InspectClass(GovernmentInitValues.class,lListOfVariableDescriptions);
		System.out.println("HouseholdInitValues.java");
		lListOfVariableDescriptions = classInspector.InspectClass(HouseholdInitValues.class,lListOfVariableDescriptions);
		System.out.println("ImportExportInitValues.java");
		lListOfVariableDescriptions = classInspector.InspectClass(ImportExportInitValues.class,lListOfVariableDescriptions);
		System.out.println("SectorInitValues.java");
		lListOfVariableDescriptions = classInspector.InspectClass(SectorInitValues.class,lListOfVariableDescriptions);
		// Printed once all inspection calls have returned, before any file work starts.
		System.out.println("Finished.");

		// Write documentation file...
		System.out.println("Writing CSV file ...");
		// The file name is relative, so the CSV lands in the process's working directory;
		// filtering by isDocumented happens only in writeCSVFile.
		writeCSVFile(lListOfVariableDescriptions,"PLoLE.csv");
		System.out.println("Finished.");
	}

	/**
	 * Buffers the whole table in a TextBuffer and writes it to pFileName in one step at the end,
	 * so an IOException from writing surfaces only after all rows are built.
	 */
	private static void writeCSVFile(final LinkedList<VariableDescription> pVariableDescriptionList, final String pFileName)
			throws IOException {
		TextBuffer textBuffer = new TextBuffer();

		// The header text comes from the first description's asCSVDescription, whether or not that
		// description is documented; an empty list produces no header.
		if (pVariableDescriptionList.size() > 0) {
			textBuffer.addText(pVariableDescriptionList.get(0).asCSVDescription());
			textBuffer.addLF();
		}

		// Rows keep the list's order and skip undocumented descriptions, so the row count can be
		// smaller than the list size.
		for (int i=0; i<pVariableDescriptionList.size(); ++i) {
			if (pVariableDescriptionList.get(i).isDocumented()) {
				textBuffer.addText(pVariableDescriptionList.get(i).asCSVString());
				textBuffer.addLF();
			}
		}
		// Called even when nothing was added, so an empty list still reaches the file write.
		textBuffer.writeBufferToFile(pFileName);
	}

}
