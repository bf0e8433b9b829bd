/*
 * Plots the model's emission figures as a line chart: getProbes wraps the foundation's single
 * emission probe in a one-element list, and on every update updateValues passes each probe in that
 * list to the chart's value store.
 */
package de.zenrara.lagom.generic.mason;

import de.zenrara.lagom.generic.Foundation;
import de.zenrara.lagom.toolbox.ProbeBase;
import de.zenrara.lagom.toolbox.gui.LineChart;
import de.zenrara.lagom.toolbox.gui.SingleAgentGridFactory;
import de.zenrara.lagom.toolbox.gui.VariableInfoAndValueBase;

import java.util.LinkedList;
import java.util.List;

import sim.display.Controller;
import sim.display.GUIState;

public class EmissionsLineChart extends LineChart {

	private final Foundation foundation;
	
	public EmissionsLineChart(GUIState pGUIState, Controller pController, int pWindowYPos, int pWindowHeight,
			boolean pWindowShow) {
		super(pGUIState, pController, pWindowYPos, pWindowHeight, pWindowShow, new SingleAgentGridFactory());
		// The GUI state's sim state must be a SimStateImplementation, otherwise this cast throws
		// ClassCastException.
		foundation = ((SimStateImplementation) pGUIState.state).getFoundation();
	}

	@Override
	public String getDiagramName() {
		return "Emissions / LineChart";
	}

	@Override
	public String getProbeClassName() {
		// Binary name of the nested probe class, with $ separating outer and inner class, which is
		// the form Class.forName accepts.
		return "de.zenrara.lagom.generic.Foundation$EmissionProbe";
	}

	@Override
	public void updateValues(VariableInfoAndValueBase pVInfo) {
		if (foundation != null)
			for (ProbeBase lProbe : getProbes())
				pVInfo.addValueForProbe(lProbe);
	}

	@Override
	protected List<? extends ProbeBase> getProbes() {
		LinkedList<Foundation.EmissionProbe> probeList = new LinkedList<>();
		probeList.add(foundation.getEmissionProbe());
		return probeList;
	}

}
