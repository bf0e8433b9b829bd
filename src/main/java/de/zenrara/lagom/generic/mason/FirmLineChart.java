/*
 * Line chart of per-firm values that shares FirmGridFactory's sector-by-firm layout: the sector
 * probes from getProbes shape the grid, and updateValues adds values for every firm probe the
 * foundation generates.
 */
package de.zenrara.lagom.generic.mason;

import de.zenrara.lagom.generic.Foundation;
import de.zenrara.lagom.toolbox.ProbeBase;
import de.zenrara.lagom.toolbox.gui.LineChart;
import de.zenrara.lagom.toolbox.gui.VariableInfoAndValueBase;

import java.util.List;

import sim.display.Controller;
import sim.display.GUIState;

public class FirmLineChart extends LineChart {

	private final Foundation foundation;
	
	public FirmLineChart(GUIState pGUIState, Controller pController, int pWindowYPos, int pWindowHeight,
			boolean pWindowShow) {
		super(pGUIState, pController, pWindowYPos, pWindowHeight, pWindowShow, new FirmGridFactory(((SimStateImplementation)pGUIState.state).getFoundation()));
		foundation = ((SimStateImplementation)pGUIState.state).getFoundation();
	}

	/**
	 * Recreates the grid before each paint once the foundation reports it is initialized, picking
	 * up changed firm counts and the transposed flag.
	 */
	public void prePaint() {
		super.prePaint();
		if (foundation.isInitialized())
			gridFactory.createGrid(objectPortrayal, getProbes(), probeDisplayHandler.isTransposed());
	}

	@Override
	public String getDiagramName() {
		return "Firms / LineChart";
	}

	@Override
	public String getProbeClassName() {
		return "de.zenrara.lagom.generic.Firm$Probe";
	}

	@Override
	public void updateValues(VariableInfoAndValueBase pInfo) {
		// Firm probes come straight from the foundation here, not from getProbes, which returns
		// sector probes.
		if (foundation != null)
			for (ProbeBase lProbe : foundation.generateFirmProbeList())
				pInfo.addValueForProbe(lProbe);
	}

	@Override
	protected List<? extends ProbeBase> getProbes() {
		return foundation.generateSectorProbeList();
	}

}
