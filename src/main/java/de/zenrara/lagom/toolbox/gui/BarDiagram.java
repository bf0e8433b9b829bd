/*
 * Draws each probe's cell as one vertical bar for a single number, taken from the first ProbeBox's
 * VariableInfoSingleValue, and writes the number in scientific notation. drawBar is shared with
 * VectorDiagram, which places several bars in a cell the same way.
 */
package de.zenrara.lagom.toolbox.gui;

import de.zenrara.lagom.toolbox.Helpers;
import de.zenrara.lagom.toolbox.ProbeBase;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import sim.display.Controller;
import sim.display.GUIState;
import sim.display.IGridFactory;

/**
 * Each cell shows the chosen value of its probe as a bar between min (bottom) and max (top).
 */
public abstract class BarDiagram extends DiagramBase {

    public BarDiagram(GUIState pGUIState, Controller pController, int pWindowYPos, int pWindowHeight,
            boolean pWindowShow, IGridFactory pGridFactory) {
        super(pGUIState, pController, pWindowYPos, pWindowHeight, pWindowShow, pGridFactory);
    }

    @Override
    protected int getProbeBoxFlags() {
        // Unlike LineChart there is no MULTI_PARAMETER flag, and drawCell reads only the first
        // variable info.
        return ProbeBox.RANGE_SUBBOX | ProbeBox.LOG_RANGE_ALLOWED | ProbeBox.HAS_GRID;
    }

    @Override
    public VariableInfoAndValueBase createVariableInfo() {
        return new VariableInfoSingleValue();
    }

    @Override
    protected void drawCell(ProbeBase pProbe, Graphics2D pGraphics, Rectangle2D.Double pCell) {
        VariableInfoSingleValue lInfo = (VariableInfoSingleValue) this.probeDisplayHandler.getVariableInfos().get(0);
        if (lInfo.isShowGrid()) {
            drawGrid(pGraphics, pCell);
        }
        double lValue = lInfo.getValue(pProbe);
        // NaN means the probe has no value collected, so only the grid is drawn.
        if (Double.isNaN(lValue)) {
            return;
        }
        // The bar spans the middle 80% of the cell width, leaving a 10% margin on each side.
        drawBar(pGraphics, lInfo, lValue, pCell.x + pCell.width * 0.1, pCell.width * 0.8, pCell);
        pGraphics.setColor(Color.WHITE);
        drawLabel(pGraphics, pCell, Helpers.formatScentific(lValue, lInfo.getNumCoefficientDecimals()), 0);
    }

    /**
     * Draws the bar of a value from the baseline at the horizontal position given.
     */
    static void drawBar(Graphics2D pGraphics, VariableInfoAndValueBase pInfo, double pValue, double pX, double pWidth,
            Rectangle2D.Double pCell) {
        double lBase = pInfo.getBaseline();
        double lTop = pInfo.scale(pValue);
        // Example: a cell at y 0, 100 high, with baseline 0 and a value scaled to 0.6 gets its top
        // edge at 100*(1-0.6)=40 and a height of 60. With min -1 and max 1 the baseline is 0.5,
        // and a value scaled to 0.25 gives y 50 and height 25, so the bar hangs below zero.
        double lY = pCell.y + pCell.height * (1 - Math.max(lBase, lTop));
        double lHeight = pCell.height * Math.abs(lTop - lBase);
        if (lHeight < 1) {
            // a value at the baseline still shows as a line
            lHeight = 1;
            // A value at baseline 0 in a 100 high cell gives lY 100, and clamping to 99 keeps the
            // one-pixel line inside the cell.
            lY = Math.min(lY, pCell.y + pCell.height - 1);
        }
        pGraphics.setColor(pInfo.getColor());
        pGraphics.fill(new Rectangle2D.Double(pX, lY, pWidth, lHeight));
    }
}
