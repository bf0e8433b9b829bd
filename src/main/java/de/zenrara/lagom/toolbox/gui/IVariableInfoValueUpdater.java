package de.zenrara.lagom.toolbox.gui;

/**
 * Fills a variable info with the values of its probes (addValueForProbe for each of them).
 */
public interface IVariableInfoValueUpdater {

    void updateValues(VariableInfoAndValueBase pVInfo);
}
