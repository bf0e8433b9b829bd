package sim.display;

import de.zenrara.lagom.toolbox.ProbeBase;

import java.util.List;

import sim.portrayal.grid.ObjectGridPortrayal2D;

/**
 * Lays the probes of a diagram out in the grid of its portrayal, one cell per probe.
 */
public interface IGridFactory {

    void createGrid(ObjectGridPortrayal2D pObjectPortrayal, List<? extends ProbeBase> pProbes, boolean pTransposed);

    boolean supportTranspose();
}
