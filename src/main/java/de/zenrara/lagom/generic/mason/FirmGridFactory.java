/*
 * Lays firm probes onto a MASON object grid with one line per sector: it sizes the firm axis to
 * the largest sector, then fills each sector's line with its firms sorted by id and empties the
 * rest.
 */
package de.zenrara.lagom.generic.mason;

import de.zenrara.lagom.comparators.IdComparator;
import de.zenrara.lagom.generic.Firm;
import de.zenrara.lagom.generic.Foundation;
import de.zenrara.lagom.generic.Sector;
import de.zenrara.lagom.toolbox.ProbeBase;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import sim.display.IGridFactory;
import sim.field.grid.ObjectGrid2D;
import sim.portrayal.grid.ObjectGridPortrayal2D;

public class FirmGridFactory implements IGridFactory {

	Foundation foundation;

	public FirmGridFactory(Foundation pFoundation) {
		this.foundation = pFoundation;
	}

	@Override
	public void createGrid(ObjectGridPortrayal2D pObjectPortrayal, List<? extends ProbeBase> pProbes,
			boolean pTransposed) {
		// Example: sectors with 3, 5 and 2 firms give a largest count of 5, so an untransposed
		// grid is 3 wide and 5 high.
		int lMaxNumFirms = 0;
		// Every entry must be a Sector.Probe or the cast throws; an empty list yields a 0 by 0
		// grid.
		for (ProbeBase lSectorProbe : pProbes)
			lMaxNumFirms = Math.max(lMaxNumFirms, ((Sector.Probe)lSectorProbe).getNumFirms());
		ObjectGrid2D lObjectGrid = pTransposed ? new ObjectGrid2D(lMaxNumFirms, pProbes.size()) : new ObjectGrid2D(
				pProbes.size(), lMaxNumFirms);
		pObjectPortrayal.setField(lObjectGrid);
		// the firm axis is the width when transposed, the height otherwise
		int lFirmAxisSize = pTransposed ? lObjectGrid.getWidth() : lObjectGrid.getHeight();
		int lNumSector = 0;
		for (ProbeBase lSectorProbe : pProbes) {
			LinkedList<Firm.Probe> lProbeList = ((Sector.Probe) lSectorProbe).generateFirmProbeList();
			// Sorting by id fixes the firm order along the axis, whatever order the sector's list
			// comes in.
			Collections.sort(lProbeList, new IdComparator());
			int lNumFirm = 0;
			for (Firm.Probe lFirmProbe : lProbeList) {
				if (pTransposed)
					lObjectGrid.set(lNumFirm, lNumSector, lFirmProbe);
				else
					lObjectGrid.set(lNumSector, lNumFirm, lFirmProbe);
				++lNumFirm;
			}
			// In the example, the third sector fills firm positions 0 and 1, and this loop sets
			// positions 2 to 4 to null.
			for (; lNumFirm < lFirmAxisSize; ++lNumFirm)
				if (pTransposed)
					lObjectGrid.set(lNumFirm, lNumSector, null);
				else
					lObjectGrid.set(lNumSector, lNumFirm, null);
			++lNumSector;
		}
	}

	@Override
	public boolean supportTranspose() {
		return true;
	}
}
