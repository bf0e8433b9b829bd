/*
 * Line chart of the government agent's values: getProbes returns a list holding the government's
 * probe, or an empty list while there is none, and updateValues pushes each listed probe into the
 * chart's value store.
 */
package de.zenrara.lagom.generic.mason;

import de.zenrara.lagom.generic.Foundation;
import de.zenrara.lagom.generic.Government;
import de.zenrara.lagom.toolbox.ProbeBase;
import de.zenrara.lagom.toolbox.gui.LineChart;
import de.zenrara.lagom.toolbox.gui.SingleAgentGridFactory;
import de.zenrara.lagom.toolbox.gui.VariableInfoAndValueBase;

import java.util.LinkedList;
import java.util.List;

import sim.display.Controller;
import sim.display.GUIState;

public class GovernmentLineChart extends LineChart {

	private final Foundation foundation;
	
	public GovernmentLineChart(GUIState pGUIState, Controller pController, int pWindowYPos, int pWindowHeight,
			boolean pWindowShow) {
		super(pGUIState, pController, pWindowYPos, pWindowHeight, pWindowShow, new SingleAgentGridFactory());
		// Requires the GUI state's sim state to be a SimStateImplementation; the foundation is
		// read once here and then kept.
		foundation = ((SimStateImplementation) pGUIState.state).getFoundation();
	}

	@Override
	public String getDiagramName() {
		return "Government / LineChart";
	}

	@Override
	public String getProbeClassName() {
		return "de.zenrara.lagom.generic.Government$Probe";
	}

	@Override
	public void updateValues(VariableInfoAndValueBase pVInfo) {
		if (foundation != null)
			for (ProbeBase lProbe : getProbes())
				pVInfo.addValueForProbe(lProbe);
	}

	@Override
	protected List<? extends ProbeBase> getProbes() {
		LinkedList<Government.Probe> probeList = new LinkedList<>();
		// With no foundation or no government yet, the list stays empty and an update records
		// nothing.
		if (foundation != null && foundation.getGovernment() != null)
			probeList.add(foundation.getGovernment().getProbe());
		return probeList;
	}
}
