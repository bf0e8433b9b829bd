/*
 * Draws each probe's cell as a row of bars, one for each element of the array returned by the
 * first ProbeBox's getter, using BarDiagram.drawBar. The VariableInfoVector clears and refills
 * itself on every update, so the range it finds covers only the current arrays.
 */
package de.zenrara.lagom.toolbox.gui;

import de.zenrara.lagom.toolbox.ProbeBase;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.lang.reflect.Array;

import sim.display.Controller;
import sim.display.GUIState;
import sim.display.IGridFactory;

/**
 * Each cell shows the elements of the chosen array of its probe as bars side by side.
 */
public abstract class VectorDiagram extends DiagramBase {

    /**
     * One array per probe.
     */
    public static class VariableInfoVector extends VariableInfoAndValueBase {

        private static final long serialVersionUID = 1L;

        @Override
        protected boolean startUpdate(long pStep) {
            // Every update reads all arrays again, so the bars and the found range reflect the
            // current step alone.
            clearValues();
            return true;
        }

        @Override
        protected void storeValue(ProbeBase pProbe, Object pValue) {
            // A null array is stored as an empty one; Array.getDouble widens each primitive
            // numeric element to double.
            double[] lValues = new double[pValue == null ? 0 : Array.getLength(pValue)];
            for (int i = 0; i < lValues.length; i++) {
                lValues[i] = Array.getDouble(pValue, i);
                extendRange(lValues[i]);
            }
            this.values.put(pProbe, lValues);
        }

        public double[] getValues(ProbeBase pProbe) {
            return (double[]) this.values.get(pProbe);
        }
    }

    public VectorDiagram(GUIState pGUIState, Controller pController, int pWindowYPos, int pWindowHeight,
            boolean pWindowShow, IGridFactory pGridFactory) {
        super(pGUIState, pController, pWindowYPos, pWindowHeight, pWindowShow, pGridFactory);
    }

    @Override
    protected int getProbeBoxFlags() {
        return ProbeBox.VECTOR | ProbeBox.RANGE_SUBBOX | ProbeBox.LOG_RANGE_ALLOWED | ProbeBox.HAS_GRID;
    }

    @Override
    public VariableInfoAndValueBase createVariableInfo() {
        return new VariableInfoVector();
    }

    @Override
    protected void drawCell(ProbeBase pProbe, Graphics2D pGraphics, Rectangle2D.Double pCell) {
        VariableInfoVector lInfo = (VariableInfoVector) this.probeDisplayHandler.getVariableInfos().get(0);
        if (lInfo.isShowGrid()) {
            drawGrid(pGraphics, pCell);
        }
        double[] lValues = lInfo.getValues(pProbe);
        // There is no array yet for this probe, so only the grid is drawn.
        if (lValues == null) {
            return;
        }
        // the margins keep the cells apart
        double lWidth = pCell.width * 0.8 / Math.max(1, lValues.length);
        // Each element gets an equal slot of the middle 80% of the cell, and its bar fills 80% of
        // that slot. The divisor is at least 1, so an empty array draws nothing without dividing
        // by zero. With width 100 and 4 elements the slots are 20 wide and the bars 16 wide,
        // starting at x+10, 30, 50 and 70.
        for (int i = 0; i < lValues.length; i++) {
            BarDiagram.drawBar(pGraphics, lInfo, lValues[i], pCell.x + pCell.width * 0.1 + i * lWidth, lWidth * 0.8,
                    pCell);
        }
    }
}
