/*
 * Bar diagram of per-firm values laid out on a sector-by-firm grid: getProbes hands the sector
 * probes to FirmGridFactory, which places each sector's firm probes, while updateValues feeds
 * every firm probe from the foundation.
 */
package de.zenrara.lagom.generic.mason;

import de.zenrara.lagom.generic.Foundation;
import de.zenrara.lagom.toolbox.ProbeBase;
import de.zenrara.lagom.toolbox.gui.BarDiagram;
import de.zenrara.lagom.toolbox.gui.VariableInfoAndValueBase;

import java.util.List;

import sim.display.Controller;
import sim.display.GUIState;

public class FirmBarDiagram extends BarDiagram {

	private final Foundation foundation;

	public FirmBarDiagram(GUIState pGUIState, Controller pController, int pYPos, int pHeight, boolean pShow) {
		super(pGUIState, pController, pYPos, pHeight, pShow, new FirmGridFactory(((SimStateImplementation) pGUIState.state).getFoundation()));
		foundation = ((SimStateImplementation)pGUIState.state).getFoundation();
	}

	/**
	 * Rebuilds the grid on every paint once the foundation is initialized, so the layout follows
	 * each sector's current firm count and the transpose setting.
	 */
	public void prePaint() {
		super.prePaint();
		if (foundation.isInitialized())
			gridFactory.createGrid(objectPortrayal, getProbes(), probeDisplayHandler.isTransposed());
	}
	
	@Override
	public String getDiagramName() {
		return "Firms / BarDiagram";
	}

	@Override
	public String getProbeClassName() {
		return "de.zenrara.lagom.generic.Firm$Probe";
	}

	@Override
	public void updateValues(VariableInfoAndValueBase pInfo) {
		if (foundation != null)
			for (ProbeBase lFirmProbe : foundation.generateFirmProbeList())
				pInfo.addValueForProbe(lFirmProbe);
	}

	@Override
	protected List<? extends ProbeBase> getProbes() {
		// Sector probes, not firm probes: FirmGridFactory casts each entry to Sector.Probe.
		return foundation.generateSectorProbeList();
	}
}
