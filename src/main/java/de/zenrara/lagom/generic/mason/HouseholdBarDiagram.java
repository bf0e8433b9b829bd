/*
 * Bar diagram with one cell per household: getProbes returns the foundation's household probes
 * sorted by id, HouseholdGridFactory places them row by row, and updateValues adds a value for
 * each of the same probes.
 */
package de.zenrara.lagom.generic.mason;

import de.zenrara.lagom.comparators.IdComparator;
import de.zenrara.lagom.generic.Foundation;
import de.zenrara.lagom.generic.Household;
import de.zenrara.lagom.toolbox.ProbeBase;
import de.zenrara.lagom.toolbox.gui.BarDiagram;
import de.zenrara.lagom.toolbox.gui.VariableInfoAndValueBase;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import sim.display.Controller;
import sim.display.GUIState;

public class HouseholdBarDiagram extends BarDiagram {

	private final Foundation foundation;

	public HouseholdBarDiagram(GUIState pGUIState, Controller pController, int pYPos, int pHeight, boolean pShow) {
		super(pGUIState, pController, pYPos, pHeight, pShow, new HouseholdGridFactory(((SimStateImplementation)pGUIState.state).getFoundation()));
		foundation = ((SimStateImplementation)pGUIState.state).getFoundation();
	}

	@Override
	public String getDiagramName() {
		return "Households / BarDiagram";
	}

	@Override
	public String getProbeClassName() {
		return "de.zenrara.lagom.generic.Household$Probe";
	}

	@Override
	public void updateValues(VariableInfoAndValueBase pInfo) {
		if (foundation != null)
			for (ProbeBase lProbe : getProbes())
				pInfo.addValueForProbe(lProbe);
	}

	@Override
	protected List<? extends ProbeBase> getProbes() {
		// Copying into a new LinkedList lets the sort reorder this copy without touching the list
		// the foundation returned.
		List<Household.Probe> lHouseholdProbes = new LinkedList<Household.Probe>(foundation.generateHouseholdProbeList());
		// Sorting by id fixes each household's cell, because the grid factory fills cells in list
		// order.
		Collections.sort(lHouseholdProbes, new IdComparator());
		return lHouseholdProbes; 
	}

}
