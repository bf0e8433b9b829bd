/*
 * Bar diagram of import/export values per sector: the foundation's import/export probes are both
 * the cells laid out by SectorGridFactory in its VERTICAL mode and the sources of the values added
 * on each update.
 */
package de.zenrara.lagom.generic.mason;

import de.zenrara.lagom.generic.Foundation;
import de.zenrara.lagom.toolbox.ProbeBase;
import de.zenrara.lagom.toolbox.gui.BarDiagram;
import de.zenrara.lagom.toolbox.gui.VariableInfoAndValueBase;

import java.util.List;

import sim.display.Controller;
import sim.display.GUIState;

public class ImportExportBarDiagram extends BarDiagram {

	private final Foundation foundation;

	public ImportExportBarDiagram(GUIState pGUIState, Controller pController, int pYPos, int pHeight, boolean pShow) {
		super(pGUIState, pController, pYPos, pHeight, pShow, new SectorGridFactory(SectorGridFactory.VERTICAL));
		// The foundation comes from the sim state, which must be a SimStateImplementation; the
		// grid factory is built without it.
		foundation = ((SimStateImplementation)pGUIState.state).getFoundation();
	}

	@Override
	public String getDiagramName() {
		return "ImportExport / BarDiagram";
	}

	@Override
	public String getProbeClassName() {
		return "de.zenrara.lagom.generic.ImportExport$Probe";
	}

	@Override
	public void updateValues(VariableInfoAndValueBase pVInfo) {
		if (foundation != null)
			for (ProbeBase lProbe : getProbes())
				pVInfo.addValueForProbe(lProbe);
	}

	@Override
	protected List<? extends ProbeBase> getProbes() {
		return foundation.generateImportExportProbeList();
	}
}
