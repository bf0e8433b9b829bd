/*
 * Draws each probe's cell as a line chart. Each ProbeBox's VariableInfoHistory keeps one Series
 * per probe, a growing array with one value appended per model step. drawCell plots all series of
 * a probe in their colours and writes their latest values as stacked labels. The history records
 * the first and last step it read; x positions come from that span and y positions from the info's
 * scale. Reading the same step twice adds nothing, and a step earlier than the last one clears the
 * history and starts over.
 */
package de.zenrara.lagom.toolbox.gui;

import de.zenrara.lagom.toolbox.Helpers;
import de.zenrara.lagom.toolbox.ProbeBase;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.List;

import sim.display.Controller;
import sim.display.GUIState;
import sim.display.IGridFactory;

/**
 * Each cell shows the course of the chosen values of its probe over the steps of the run, one
 * line per ProbeBox (Append/Remove).
 */
public abstract class LineChart extends DiagramBase {

    /**
     * The values of one probe from the step it was first seen on.
     */
    static class Series {
        final long firstStep;
        /**
         * The array starts with room for 16 values and doubles when full, so a 17th value grows it
         * to 32.
         */
        double[] data = new double[16];
        int size = 0;

        Series(long pFirstStep) {
            this.firstStep = pFirstStep;
        }

        void add(double pValue) {
            if (this.size == this.data.length) {
                this.data = Arrays.copyOf(this.data, this.size * 2);
            }
            this.data[this.size++] = pValue;
        }
    }

    /**
     * One value per probe and step.
     */
    public static class VariableInfoHistory extends VariableInfoAndValueBase {

        private static final long serialVersionUID = 1L;

        /**
         * These are not serialized; after deserialization the base class's readObject calls this
         * class's clearValues, which sets both to -1.
         */
        private transient long firstStep;
        private transient long lastStep;

        @Override
        public void clearValues() {
            super.clearValues();
            this.firstStep = -1;
            this.lastStep = -1;
        }

        @Override
        protected boolean startUpdate(long pStep) {
            // a step already read adds nothing; an earlier step belongs to a new run
            if (pStep < this.lastStep) {
                // Clearing also resets firstStep and lastStep to -1, so the new run starts its own
                // span.
                clearValues();
            }
            if (pStep == this.lastStep) {
                return false;
            }
            // Only the first step collected after clearing sets the start of the x axis.
            if (this.firstStep < 0) {
                this.firstStep = pStep;
            }
            this.lastStep = pStep;
            return true;
        }

        @Override
        protected void storeValue(ProbeBase pProbe, Object pValue) {
            Series lSeries = (Series) this.values.get(pProbe);
            if (lSeries == null) {
                // startUpdate has already set lastStep to the current step, so a probe first seen
                // later starts its series at that step.
                lSeries = new Series(this.lastStep);
                this.values.put(pProbe, lSeries);
            }
            // The getter must return a Number, and each value also widens the range that automatic
            // min/max uses.
            double lValue = ((Number) pValue).doubleValue();
            lSeries.add(lValue);
            extendRange(lValue);
        }

        Series getSeries(ProbeBase pProbe) {
            return (Series) this.values.get(pProbe);
        }
    }

    public LineChart(GUIState pGUIState, Controller pController, int pWindowYPos, int pWindowHeight,
            boolean pWindowShow, IGridFactory pGridFactory) {
        super(pGUIState, pController, pWindowYPos, pWindowHeight, pWindowShow, pGridFactory);
    }

    @Override
    protected int getProbeBoxFlags() {
        return ProbeBox.RANGE_SUBBOX | ProbeBox.MULTI_PARAMETER | ProbeBox.LOG_RANGE_ALLOWED | ProbeBox.HAS_GRID;
    }

    @Override
    public VariableInfoAndValueBase createVariableInfo() {
        return new VariableInfoHistory();
    }

    @Override
    protected void drawCell(ProbeBase pProbe, Graphics2D pGraphics, Rectangle2D.Double pCell) {
        List<VariableInfoAndValueBase> lInfos = this.probeDisplayHandler.getVariableInfos();
        for (VariableInfoAndValueBase lInfo : lInfos) {
            // The grid is drawn once if any ProbeBox asks for it.
            if (lInfo.isShowGrid()) {
                drawGrid(pGraphics, pCell);
                break;
            }
        }
        int lLine = 0;
        for (VariableInfoAndValueBase lInfo : lInfos) {
            VariableInfoHistory lHistory = (VariableInfoHistory) lInfo;
            Series lSeries = lHistory.getSeries(pProbe);
            if (lSeries == null || lSeries.size == 0) {
                continue;
            }
            // This is the number of steps since the history began; it is at least 1, so a single
            // collected step causes no division by zero and is drawn at the left edge.
            double lSteps = Math.max(1, lHistory.lastStep - lHistory.firstStep);
            Path2D.Double lPath = new Path2D.Double();
            for (int i = 0; i < lSeries.size; i++) {
                // The i-th value belongs to step series.firstStep + i. For a history from step 10
                // to step 30 (span 20) and a series starting at step 15, its value at index 5
                // (step 20) lands at half the cell width.
                double lX = pCell.x + pCell.width * (lSeries.firstStep + i - lHistory.firstStep) / lSteps;
                // scale gives 0 at min and 1 at max, so larger values are drawn higher up the
                // cell.
                double lY = pCell.y + pCell.height * (1 - lHistory.scale(lSeries.data[i]));
                if (i == 0) {
                    lPath.moveTo(lX, lY);
                } else {
                    lPath.lineTo(lX, lY);
                }
            }
            pGraphics.setColor(lHistory.getColor());
            pGraphics.setStroke(new BasicStroke(1.5f));
            pGraphics.draw(lPath);
            // Each drawn series takes the next label line, so the latest values stack down the
            // cell in ProbeBox order.
            drawLabel(pGraphics, pCell, Helpers.formatScentific(lSeries.data[lSeries.size - 1],
                    lHistory.getNumCoefficientDecimals()), lLine++);
        }
    }
}
