/*
 * Lays household probes row by row on a grid with one row per sector and enough columns to hold
 * all households.
 */
package de.zenrara.lagom.generic.mason;

import de.zenrara.lagom.generic.Foundation;
import de.zenrara.lagom.toolbox.ProbeBase;

import java.util.List;

import sim.display.IGridFactory;
import sim.field.grid.ObjectGrid2D;
import sim.portrayal.grid.ObjectGridPortrayal2D;

public class HouseholdGridFactory implements IGridFactory {

	Foundation foundation;

	HouseholdGridFactory(Foundation pFoundation) {
		this.foundation = pFoundation;
	}

	@Override
	public void createGrid(ObjectGridPortrayal2D pObjectPortrayal, List<? extends ProbeBase> pProbes,
			boolean pTransposed) {
		// Transposing is not supported, matching supportTranspose.
		assert (!pTransposed);
		int lYSize = foundation.getNumSectors();
		// Example: 10 households over 3 sectors give ceil(3.33) = 4 columns, so the 12 cells hold
		// 10 probes.
		int lXSize = (int) Math.ceil(foundation.getNumHouseholdsTotal() / (float) lYSize);

		ObjectGrid2D lObjectGrid = new ObjectGrid2D(lXSize, lYSize);
		pObjectPortrayal.setField(lObjectGrid);

		int lNumHousehold = 0;
		for (ProbeBase lProbe : pProbes) {
			// Probe 5 goes to x = 5 % 4 = 1, y = 5 / 4 = 1; the list must not exceed columns times
			// rows.
			lObjectGrid.set(lNumHousehold % lXSize, lNumHousehold / lXSize, lProbe);
			++lNumHousehold;
		}

	}

	@Override
	public boolean supportTranspose() {
		return false;
	}

}
