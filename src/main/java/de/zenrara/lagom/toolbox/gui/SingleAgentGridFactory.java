/*
 * Wraps the single given probe in a one-cell ObjectGrid2D and sets it as the portrayal's field;
 * transposing is unsupported, so callers must pass false.
 */
package de.zenrara.lagom.toolbox.gui;

import de.zenrara.lagom.toolbox.ProbeBase;

import java.util.List;

import sim.display.IGridFactory;
import sim.field.grid.ObjectGrid2D;
import sim.portrayal.grid.ObjectGridPortrayal2D;

/**
 * display ObjectGrid2D with only one agent
 */
public class SingleAgentGridFactory implements IGridFactory {

    @Override
    public void createGrid(ObjectGridPortrayal2D pObjectPortrayal, List<? extends ProbeBase> pProbes,
            boolean pTransposed) {
        assert ! pTransposed;
        // An empty list leaves the portrayal's current field unchanged.
        if (! pProbes.isEmpty()) {
            assert pProbes.size() == 1 : "only one agent should be in the List";
            ObjectGrid2D lObjectGrid = new ObjectGrid2D(1,1);
            // Only the first probe is placed; with assertions disabled, any extra probes are
            // ignored.
            lObjectGrid.set(0, 0, pProbes.get(0));
            pObjectPortrayal.setField(lObjectGrid);
        }
    }

    @Override
    public boolean supportTranspose() {
        return false;
    }
}
