package de.zenrara.lagom.toolbox.gui;

import de.zenrara.lagom.toolbox.ProbeBase;

import java.awt.Color;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * The settings of one ProbeBox (getter, colour, range, log, grid, include zero) and the values
 * its getter gave for the probes of a diagram. Only the settings are serialized; the getter is
 * stored by the ProbeBox.
 */
public abstract class VariableInfoAndValueBase implements Serializable {

    private static final long serialVersionUID = 1L;

    private transient Method getter;
    private Color color = Color.YELLOW;
    private double minValue = 0;
    private double maxValue = 1;
    private boolean autoUpdateMinMax = true;
    private boolean showLog = false;
    private boolean showGrid = false;
    private boolean inclZero = false;
    private transient IVariableInfoValueUpdater valueUpdater;

    /**
     * The values per probe; what a value is (a number, an array, a history) is up to the subclass.
     */
    protected transient Map<ProbeBase, Object> values = new HashMap<>();
    /**
     * Range of the collected values, the smallest positive one for the log scale.
     */
    protected transient double foundMin, foundMax, foundMinPositive;

    public VariableInfoAndValueBase() {
        clearValues();
    }

    private void readObject(ObjectInputStream pStream) throws IOException, ClassNotFoundException {
        pStream.defaultReadObject();
        clearValues();
    }

    /**
     * Collects the values (when the subclass wants them for this step) and, with auto on, sets
     * min and max to their range.
     */
    public void update(long pStep) {
        if (this.getter == null || this.valueUpdater == null) {
            return;
        }
        if (startUpdate(pStep)) {
            this.valueUpdater.updateValues(this);
        }
        if (this.autoUpdateMinMax && this.foundMin <= this.foundMax) {
            this.minValue = this.inclZero ? Math.min(0, this.foundMin) : this.foundMin;
            this.maxValue = this.inclZero ? Math.max(0, this.foundMax) : this.foundMax;
            if (this.showLog && this.minValue <= 0 && this.foundMinPositive <= this.foundMax) {
                this.minValue = this.foundMinPositive;
            }
        }
    }

    /**
     * Called before the values of a step are collected.
     * 
     * @return whether they are to be collected
     */
    protected abstract boolean startUpdate(long pStep);

    protected abstract void storeValue(ProbeBase pProbe, Object pValue);

    public void clearValues() {
        this.values = new HashMap<>();
        this.foundMin = Double.POSITIVE_INFINITY;
        this.foundMax = Double.NEGATIVE_INFINITY;
        this.foundMinPositive = Double.POSITIVE_INFINITY;
    }

    protected void extendRange(double pValue) {
        if (Double.isNaN(pValue) || Double.isInfinite(pValue)) {
            return;
        }
        this.foundMin = Math.min(this.foundMin, pValue);
        this.foundMax = Math.max(this.foundMax, pValue);
        if (pValue > 0) {
            this.foundMinPositive = Math.min(this.foundMinPositive, pValue);
        }
    }

    /**
     * Reads the chosen getter of the probe and stores the value.
     */
    public void addValueForProbe(ProbeBase pProbe) {
        try {
            storeValue(pProbe, this.getter.invoke(pProbe));
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new IllegalStateException("Can't read " + this.getter.getName() + " of " + pProbe, e);
        }
    }

    /**
     * @return the position of the value between min (0) and max (1), on the log scale when log
     *         is on; values outside are clamped
     */
    public double scale(double pValue) {
        double lMin = this.minValue;
        double lMax = this.maxValue;
        double lValue = pValue;
        if (this.showLog) {
            if (lMin <= 0) {
                lMin = this.foundMinPositive < Double.POSITIVE_INFINITY ? this.foundMinPositive : 1e-10;
            }
            lMin = Math.log10(lMin);
            lMax = Math.log10(Math.max(lMax, Double.MIN_VALUE));
            lValue = pValue > 0 ? Math.log10(pValue) : lMin;
        }
        if (!(lMax > lMin)) {
            return 0.5;
        }
        return Math.max(0, Math.min(1, (lValue - lMin) / (lMax - lMin)));
    }

    /**
     * @return the position of zero, from where bars grow
     */
    public double getBaseline() {
        return !this.showLog && this.minValue < 0 && this.maxValue > 0 ? scale(0) : 0;
    }

    public int getNumCoefficientDecimals() {
        return 3;
    }

    public Method getGetter() {
        return this.getter;
    }

    /**
     * A new getter drops the values of the old one.
     */
    public void setGetter(Method pGetter) {
        if (pGetter != null && !pGetter.equals(this.getter)) {
            this.getter = pGetter;
            clearValues();
        }
    }

    public Color getColor() {
        return this.color;
    }

    public void setColor(Color pColor) {
        this.color = pColor;
    }

    public double getMinValue() {
        return this.minValue;
    }

    public void setMinValue(double pMinValue) {
        this.minValue = pMinValue;
    }

    public double getMaxValue() {
        return this.maxValue;
    }

    public void setMaxValue(double pMaxValue) {
        this.maxValue = pMaxValue;
    }

    public boolean isAutoUpdateMinMax() {
        return this.autoUpdateMinMax;
    }

    public void setAutoUpdateMinMax(boolean pAutoUpdateMinMax) {
        this.autoUpdateMinMax = pAutoUpdateMinMax;
    }

    public boolean isShowLog() {
        return this.showLog;
    }

    public void setShowLog(boolean pShowLog) {
        this.showLog = pShowLog;
    }

    public boolean isShowGrid() {
        return this.showGrid;
    }

    public void setShowGrid(boolean pShowGrid) {
        this.showGrid = pShowGrid;
    }

    public void setInclZero(boolean pInclZero) {
        this.inclZero = pInclZero;
    }

    public IVariableInfoValueUpdater getValueUpdater() {
        return this.valueUpdater;
    }

    public void setValueUpdater(IVariableInfoValueUpdater pValueUpdater) {
        this.valueUpdater = pValueUpdater;
    }
}
