package de.zenrara.lagom.toolbox.gui;

import de.zenrara.lagom.toolbox.ProbeBase;

/**
 * One number per probe: the value of the current step.
 */
public class VariableInfoSingleValue extends VariableInfoAndValueBase {

    private static final long serialVersionUID = 1L;

    @Override
    protected boolean startUpdate(long pStep) {
        // the values are read anew each time, also when a setting changed within a step
        clearValues();
        return true;
    }

    @Override
    protected void storeValue(ProbeBase pProbe, Object pValue) {
        double lValue = ((Number) pValue).doubleValue();
        this.values.put(pProbe, lValue);
        extendRange(lValue);
    }

    /**
     * @return the value of the probe, NaN if it has none
     */
    public double getValue(ProbeBase pProbe) {
        Object lValue = this.values.get(pProbe);
        return lValue == null ? Double.NaN : (Double) lValue;
    }
}
