/*
 * Vector diagram with one cell per household: the foundation's household probes are placed on
 * HouseholdGridFactory's grid, one row per sector, and receive new values on each update.
 */
package de.zenrara.lagom.generic.mason;

import de.zenrara.lagom.generic.Foundation;
import de.zenrara.lagom.toolbox.ProbeBase;
import de.zenrara.lagom.toolbox.gui.VariableInfoAndValueBase;
import de.zenrara.lagom.toolbox.gui.VectorDiagram;

import java.util.List;

import sim.display.Controller;
import sim.display.GUIState;

public class HouseholdVectorDiagram extends VectorDiagram {

	private final Foundation foundation;

	public HouseholdVectorDiagram(GUIState pGUIState, Controller pController, int pYPos, int pHeight, boolean pShow) {
		super(pGUIState, pController, pYPos, pHeight, pShow, new HouseholdGridFactory(((SimStateImplementation)pGUIState.state).getFoundation()));
		foundation = ((SimStateImplementation)pGUIState.state).getFoundation();
	}

	@Override
	public String getDiagramName() {
		return "Households / VectorDiagram";
	}

	@Override
	public String getProbeClassName() {
		return "de.zenrara.lagom.generic.Household$Probe";
	}

	@Override
	public void updateValues(VariableInfoAndValueBase pInfo) {
		// Values come from a fresh call to generateHouseholdProbeList rather than from getProbes.
		if (foundation != null)
			for (ProbeBase lHouseholdProbe : foundation.generateHouseholdProbeList())
				pInfo.addValueForProbe(lHouseholdProbe);
	}

	@Override
	protected List<? extends ProbeBase> getProbes() {
		// Unlike HouseholdBarDiagram, this list is not sorted by id, so placement follows whatever
		// order the foundation returns.
		return foundation.generateHouseholdProbeList();
	}

}
