/*
 * Vector diagram over the firm grid: FirmGridFactory turns the sector probes from getProbes into a
 * sector-by-firm layout, and each update adds values for all firm probes supplied by the
 * foundation.
 */
package de.zenrara.lagom.generic.mason;

import de.zenrara.lagom.generic.Foundation;
import de.zenrara.lagom.toolbox.ProbeBase;
import de.zenrara.lagom.toolbox.gui.VariableInfoAndValueBase;
import de.zenrara.lagom.toolbox.gui.VectorDiagram;

import java.util.List;

import sim.display.Controller;
import sim.display.GUIState;

public class FirmVectorDiagram extends VectorDiagram {

	private final Foundation foundation;

	public FirmVectorDiagram(GUIState pGUIState, Controller pController, int pYPos, int pHeight, boolean pShow) {
		super(pGUIState, pController, pYPos, pHeight, pShow, new FirmGridFactory(((SimStateImplementation) pGUIState.state).getFoundation()));
		foundation = ((SimStateImplementation)pGUIState.state).getFoundation();
	}

	/**
	 * Until the foundation is initialized the grid is not rebuilt; after that it is recreated on
	 * every paint.
	 */
	public void prePaint() {
		super.prePaint();
		if (foundation.isInitialized())
			gridFactory.createGrid(objectPortrayal, getProbes(), probeDisplayHandler.isTransposed());
	}

	@Override
	public String getDiagramName() {
		return "Firms / VectorDiagram";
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
		// Sector probes feed the grid factory, which casts each entry to Sector.Probe.
		return foundation.generateSectorProbeList();
	}

}
