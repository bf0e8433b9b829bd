package sim.display;

import de.zenrara.lagom.toolbox.Helpers;
import de.zenrara.lagom.toolbox.gui.DiagramBase;
import de.zenrara.lagom.toolbox.gui.ProbeBox;
import de.zenrara.lagom.toolbox.gui.VariableInfoAndValueBase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JToggleButton;

/**
 * Owns the ProbeBoxes of a diagram: copies their settings into their variable infos, collects
 * the values, adds and removes boxes, and stores their state between program runs.
 */
public class ProbeDisplayHandler implements IPrePostPaintListener {

    /**
     * Where the states of the diagrams are kept, one file per diagram.
     */
    public static File stateDirectory = new File(System.getProperty("user.home"), ".diagram-states");

    private final DiagramBase diagram;
    private final Class<?> probeClass;
    private final int flags;
    private final List<ProbeBox> probeBoxes = new ArrayList<>();
    private final Box component = Box.createVerticalBox();
    private final JToggleButton transposed = new JToggleButton("Transpose");

    public ProbeDisplayHandler(DiagramBase pDiagram, int pProbeBoxFlags) {
        this.diagram = pDiagram;
        this.flags = pProbeBoxFlags;
        try {
            this.probeClass = Class.forName(pDiagram.getProbeClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Unknown probe class " + pDiagram.getProbeClassName(), e);
        }
        if (pDiagram.getGridFactory().supportTranspose()) {
            Box lRow = Box.createHorizontalBox();
            lRow.add(this.transposed);
            lRow.add(Box.createHorizontalGlue());
            this.component.add(lRow);
            this.transposed.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent pEvent) {
                    diagram.rebuildGrid();
                }
            });
        }
        addProbeBox();
        updateVariableInfos();
    }

    public JComponent getComponent() {
        return this.component;
    }

    public List<ProbeBox> getProbeBoxes() {
        return this.probeBoxes;
    }

    public boolean isTransposed() {
        return this.transposed.isSelected();
    }

    private ProbeBox addProbeBox() {
        VariableInfoAndValueBase lInfo = this.diagram.createVariableInfo();
        lInfo.setValueUpdater(this.diagram);
        // the box calls updateVariableInfos while it is built; it joins the list afterwards
        ProbeBox lBox = new ProbeBox(this.probeClass, this.flags, this, lInfo);
        this.probeBoxes.add(lBox);
        this.component.add(lBox);
        updateAddRemoveButtons();
        return lBox;
    }

    /**
     * The first box appends, the last of the others removes.
     */
    private void updateAddRemoveButtons() {
        for (int i = 0; i < this.probeBoxes.size(); i++) {
            this.probeBoxes.get(i).changeAddRemoveButtonFunction(i == 0 ? ProbeBox.ADDREMOVEBUTTON_ADD
                    : i == this.probeBoxes.size() - 1 ? ProbeBox.ADDREMOVEBUTTON_REMOVE
                            : ProbeBox.ADDREMOVEBUTTON_NOT_USED);
        }
    }

    /**
     * Appends a box that shows the next getter in the next colour.
     */
    public void addAdditionalProbeBox() {
        int lIndex = this.probeBoxes.size();
        ProbeBox lBox = addProbeBox();
        lBox.getColorAtIndex(lIndex);
        lBox.getGetterMethodAtIndex(lIndex);
        this.component.revalidate();
        updateVariableInfos();
    }

    public void removeLastProbeBox() {
        if (this.probeBoxes.size() > 1) {
            this.component.remove(this.probeBoxes.remove(this.probeBoxes.size() - 1));
            updateAddRemoveButtons();
            this.component.revalidate();
            this.diagram.repaint();
        }
    }

    /**
     * Takes the settings of every box into its variable info and collects the values anew.
     */
    public void updateVariableInfos() {
        for (ProbeBox lBox : this.probeBoxes) {
            VariableInfoAndValueBase lInfo = lBox.getVariableInfo();
            lInfo.setGetter(lBox.getSelectedMethod());
            lInfo.setColor(lBox.getSelectedColor());
            if (Helpers.flagIsSet(this.flags, ProbeBox.RANGE_SUBBOX)) {
                lInfo.setAutoUpdateMinMax(lBox.getAutoUpdateMinMax());
                lInfo.setInclZero(lBox.getInclZero());
                lInfo.setShowLog(lBox.isLog());
                lInfo.setShowGrid(lBox.hasGrid());
                if (!lBox.getAutoUpdateMinMax()) {
                    try {
                        lInfo.setMinValue(lBox.getMinValue());
                        lInfo.setMaxValue(lBox.getMaxValue());
                    } catch (NumberFormatException e) {
                        // an unfinished number keeps the range as it was
                    }
                }
            }
        }
        updateValues();
        this.diagram.repaint();
    }

    /**
     * Collects the values of every box for the current step of the simulation.
     */
    public void updateValues() {
        if (!this.diagram.isStarted()) {
            return;
        }
        GUIState lState = this.diagram.getGUIState();
        synchronized (lState.state.schedule) {
            for (ProbeBox lBox : this.probeBoxes) {
                lBox.getVariableInfo().update(lState.state.schedule.getSteps());
            }
        }
    }

    public List<VariableInfoAndValueBase> getVariableInfos() {
        List<VariableInfoAndValueBase> lInfos = new ArrayList<>();
        for (ProbeBox lBox : this.probeBoxes) {
            lInfos.add(lBox.getVariableInfo());
        }
        return lInfos;
    }

    @Override
    public void prePaint() {
        this.diagram.prePaint();
        for (ProbeBox lBox : this.probeBoxes) {
            lBox.prePaint();
        }
    }

    @Override
    public void postPaint() {
        if (Helpers.flagIsSet(this.flags, ProbeBox.RANGE_SUBBOX)) {
            for (ProbeBox lBox : this.probeBoxes) {
                lBox.postPaint();
            }
        }
        this.diagram.postPaint();
    }

    // ===============================================================

    private File getStateFile() {
        return new File(stateDirectory, this.diagram.getDiagramName().replaceAll("[^A-Za-z0-9]+", "_") + ".state");
    }

    /**
     * Writes the number of boxes, the transposition and the colour and state of each box.
     */
    public void storeState() throws IOException {
        stateDirectory.mkdirs();
        try (ObjectOutputStream lStream = new ObjectOutputStream(new FileOutputStream(getStateFile()))) {
            lStream.writeInt(this.probeBoxes.size());
            lStream.writeBoolean(isTransposed());
            for (ProbeBox lBox : this.probeBoxes) {
                // the box keeps the colour in its info, but takes it from its combo again
                lStream.writeObject(lBox.getSelectedColor());
                lBox.storeState(lStream);
            }
        }
    }

    /**
     * Reads what storeState wrote; a missing or unreadable file leaves the boxes as they are.
     */
    public void restoreState() {
        File lFile = getStateFile();
        if (!lFile.exists()) {
            return;
        }
        try (ObjectInputStream lStream = new ObjectInputStream(new FileInputStream(lFile))) {
            int lNumBoxes = lStream.readInt();
            while (this.probeBoxes.size() < lNumBoxes) {
                addProbeBox();
            }
            this.transposed.setSelected(lStream.readBoolean());
            for (int i = 0; i < lNumBoxes; i++) {
                Object lColor = lStream.readObject();
                int iColor = 0;
                while (iColor < 16 && !this.probeBoxes.get(i).getColorAtIndex(iColor).equals(lColor)) {
                    iColor++;
                }
                this.probeBoxes.get(i).restoreState(lStream);
            }
        } catch (Exception | AssertionError e) {
            System.err.println("Diagram state " + lFile + " not restored: " + e);
        }
        this.component.revalidate();
    }
}
