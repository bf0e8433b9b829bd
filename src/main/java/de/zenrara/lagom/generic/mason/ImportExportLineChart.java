/*
 * Line chart counterpart of the import/export bar diagram, with the same SectorGridFactory
 * VERTICAL layout and the same foundation probe list used for both the grid and the values.
 */
package de.zenrara.lagom.generic.mason;

import de.zenrara.lagom.generic.Foundation;
import de.zenrara.lagom.toolbox.ProbeBase;
import de.zenrara.lagom.toolbox.gui.LineChart;
import de.zenrara.lagom.toolbox.gui.VariableInfoAndValueBase;

import java.util.List;

import sim.display.Controller;
import sim.display.GUIState;

public class ImportExportLineChart extends LineChart {

	private final Foundation foundation;
	
	public ImportExportLineChart(GUIState pGUIState, Controller pController, int pWindowYPos, int pWindowHeight,
			boolean pWindowShow) {
		super(pGUIState, pController, pWindowYPos, pWindowHeight, pWindowShow, new SectorGridFactory(SectorGridFactory.VERTICAL));
		// Requires the sim state to be a SimStateImplementation, otherwise the cast throws.
		foundation = ((SimStateImplementation)pGUIState.state).getFoundation();		
	}

	@Override
	public String getDiagramName() {
		return "ImportExport / LineChart";
	}

	@Override
	public String getProbeClassName() {
		return "de.zenrara.lagom.generic.ImportExport$Probe";
	}

	@Override
	public void updateValues(VariableInfoAndValueBase pVInfo) {
		// Each update fetches the probe list again through getProbes and adds one value per probe.
		if (foundation != null)
			for (ProbeBase lProbe : getProbes())
				pVInfo.addValueForProbe(lProbe);
	}

	@Override
	protected List<? extends ProbeBase> getProbes() {
		return foundation.generateImportExportProbeList();
	}

}
