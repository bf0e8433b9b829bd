/*
 * MASON GUI entry point for the model: it builds the sim state and the console, groups the
 * foundation's initial-value parameters into nested inspector tabs, and registers diagram windows
 * for sectors, firms, households, import/export, the financial system, government and emissions.
 */
package de.zenrara.lagom.generic.mason;

import de.zenrara.lagom.toolbox.gui.DiagramBase;
import de.zenrara.lagom.toolbox.io.initvalues.InitValuesManager;

import java.util.List;

import sim.display.ConsoleXT;
import sim.display.GUIStateXT;
import sim.portrayal.Inspector;
import sim.portrayal.inspector.TabbedInspector;

public class GUIStateImplementation extends GUIStateXT {

	public GUIStateImplementation() {
		// The random seed is the clock in milliseconds cast to int, which keeps only its low 32
		// bits.
		super(new SimStateImplementation((int) System.currentTimeMillis()));
		console = new ConsoleXT(this);
		console.setVisible(true);
		console.setSize(700, 780);
	}

	public static String getName() {
		return "Lagom generiC";
	}

	public Inspector getInspector() {
		InitValuesManager lIVM = foundation.getInitValuesManager();
		TabbedInspector lInspectors = new TabbedInspector(true);
		// With updatingAllInspectors set to false, MASON's TabbedInspector updates only the tab
		// that is showing.
		lInspectors.setUpdatingAllInspectors(false);
		addToTabbed(lInspectors, lIVM, "Core", "Foundation");
		// Agent parameters sit in a nested tabbed inspector that appears under the "Agents" tab.
		TabbedInspector lTabbedAgentInspectors = new TabbedInspector(true);
		addTabToTabbed(lInspectors, lTabbedAgentInspectors, "Agents");
		addToTabbed(lTabbedAgentInspectors, lIVM, "Firm", "Firm");
		addToTabbed(lTabbedAgentInspectors, lIVM, "Financial", "Financial");
		addToTabbed(lTabbedAgentInspectors, lIVM, "Government", "Government");
		addToTabbed(lTabbedAgentInspectors, lIVM, "Household", "Household");
		addToTabbed(lTabbedAgentInspectors, lIVM, "ImportExport", "Import");
		addToTabbed(lInspectors, lIVM, "Initial Economic Data", "Data");
		addToTabbed(lInspectors, lIVM, "Emissions Scenario", "Emissions");
		lInspectors.setVolatile(true);
		// Runs after every tab has been added, so the check sees the complete tab set.
		lIVM.checkThatAllParametersAreTabbed();
		return lInspectors;
	}

	public static void main(String[] theArgs) {
		boolean lEnableAssertion = true;
		// Either flag, in any letter case, turns assertions off; without one of them they stay on.
		for (String arg : theArgs)
			if (arg.toLowerCase().equals("-da") || arg.toLowerCase().equals("-disableassertions"))
				lEnableAssertion = false;
		if (lEnableAssertion)
			ClassLoader.getSystemClassLoader().setDefaultAssertionStatus(true);

		new GUIStateImplementation();
	}

	@Override
	public Inspector getResultInspector() {
		return null;
	}

	protected void addDiagrams(List<DiagramBase> pDiagrams) {
		// Every diagram starts hidden; the two numbers are the window's Y position and height.
		pDiagrams.add(new SectorBarDiagram(this, controller, 550, 240, false));
		pDiagrams.add(new SectorLineChart(this, controller, 530, 240, false));
		pDiagrams.add(new SectorVectorDiagram(this, controller, 570, 240, false));

		pDiagrams.add(new FirmBarDiagram(this, controller, 50, 360, false));
		pDiagrams.add(new FirmLineChart(this, controller, 30, 360, false));
		pDiagrams.add(new FirmVectorDiagram(this, controller, 50, 360, false));

		pDiagrams.add(new HouseholdBarDiagram(this, controller, 20, 700, false));
		pDiagrams.add(new HouseholdVectorDiagram(this, controller, 20, 700, false));

		pDiagrams.add(new ImportExportBarDiagram(this, controller, 150, 240, false));
		pDiagrams.add(new ImportExportLineChart(this, controller, 130, 240, false));
		
		pDiagrams.add(new FinancialLineChart(this, controller, 80, 300, false));
		pDiagrams.add(new GovernmentLineChart(this, controller, 180, 300, false));
		pDiagrams.add(new EmissionsLineChart(this, controller, 280, 300, false));
		
		// The profiler chart is created only when the foundation asks for profiling.
		if (foundation.useProfiler())
			diagrams.add(new ProfilerLineChart(this, controller, 130, 240, false));
	}
}
