/*
 * Line chart of the financial agent: the foundation is looked up once at construction, and each
 * update pushes the financial probe's values, when such a probe exists, into the chart's value
 * store through getProbes.
 */
package de.zenrara.lagom.generic.mason;

import de.zenrara.lagom.generic.Financial;
import de.zenrara.lagom.generic.Foundation;
import de.zenrara.lagom.toolbox.ProbeBase;
import de.zenrara.lagom.toolbox.gui.LineChart;
import de.zenrara.lagom.toolbox.gui.SingleAgentGridFactory;
import de.zenrara.lagom.toolbox.gui.VariableInfoAndValueBase;

import java.util.LinkedList;
import java.util.List;

import sim.display.Controller;
import sim.display.GUIState;

public class FinancialLineChart extends LineChart {

	private final Foundation foundation;
	
	public FinancialLineChart(GUIState pGUIState, Controller pController, int pWindowYPos, int pWindowHeight,
			boolean pWindowShow) {
		super(pGUIState, pController, pWindowYPos, pWindowHeight, pWindowShow, new SingleAgentGridFactory());
		// The cast requires the GUI state's sim state to be a SimStateImplementation.
		foundation = ((SimStateImplementation) pGUIState.state).getFoundation();
	}

	@Override
	public String getDiagramName() {
		return "Financial System / LineChart";
	}

	@Override
	public String getProbeClassName() {
		return "de.zenrara.lagom.generic.Financial$Probe";
	}

	@Override
	public void updateValues(VariableInfoAndValueBase pVInfo) {
		if (foundation != null)
			for (ProbeBase lProbe : getProbes())
				pVInfo.addValueForProbe(lProbe);
	}

	@Override
	protected List<? extends ProbeBase> getProbes() {
		LinkedList<Financial.Probe> probeList = new LinkedList<>();
		// Both checks let the list stay empty before a financial agent exists, so updateValues
		// then adds no values instead of failing on a null.
		if (foundation != null && foundation.getFinancial() != null)
			probeList.add(foundation.getFinancial().getProbe());
		return probeList;
	}

}
