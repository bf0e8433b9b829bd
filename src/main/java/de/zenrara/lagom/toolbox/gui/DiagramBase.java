/*
 * Builds a MASON Display2D window whose ObjectGridPortrayal2D paints one CellPortrayal per probe
 * through the subclass's drawCell, with the ProbeDisplayHandler's ProbeBoxes docked below. The
 * constructor already calls the abstract getDiagramName and getProbeBoxFlags, so subclasses must
 * answer them without relying on their own fields. Nothing is laid out until reset: it sets
 * started, clears the collected values, builds the grid through the grid factory and schedules a
 * steppable that refreshes the values after every model step. quit stores the ProbeBox settings
 * that the constructor restores.
 */
package de.zenrara.lagom.toolbox.gui;

import de.zenrara.lagom.toolbox.ProbeBase;
import de.zenrara.lagom.toolbox.io.ValueInfo;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import sim.display.Controller;
import sim.display.Display2D;
import sim.display.GUIState;
import sim.display.IGridFactory;
import sim.display.IPrePostPaintListener;
import sim.display.ProbeDisplayHandler;
import sim.engine.SimState;
import sim.engine.Steppable;
import sim.portrayal.DrawInfo2D;
import sim.portrayal.Inspector;
import sim.portrayal.LocationWrapper;
import sim.portrayal.SimplePortrayal2D;
import sim.portrayal.grid.ObjectGridPortrayal2D;
import sim.portrayal.inspector.ProbeElementChartingPropertyInspector;
import sim.portrayal.inspector.ProbeElementStreamingPropertyInspector;
import sim.portrayal.inspector.PropertyInspector;
import sim.util.ProbeValueProperties;
import sim.util.gui.LabelledList;

/**
 * A MASON display window that shows one cell per probe, laid out by its grid factory, and below
 * it the ProbeBoxes that choose what the cells show. A cell can be inspected (double click): the
 * inspector lists the probe's values, each of which can be streamed or charted over time.
 */
public abstract class DiagramBase implements IVariableInfoValueUpdater, IPrePostPaintListener {

    /**
     * Every diagram window opens at this x position and width; only the y position and height come
     * from the caller.
     */
    private static final int WINDOW_X_POS = 710;
    private static final int WINDOW_WIDTH = 890;

    protected final GUIState guiState;
    protected final IGridFactory gridFactory;
    protected final ObjectGridPortrayal2D objectPortrayal;
    protected final Display2D display;
    protected final JFrame frame;
    protected final ProbeDisplayHandler probeDisplayHandler;
    /**
     * False until the first reset, and rebuildGrid does nothing while it is false.
     */
    private boolean started = false;

    public DiagramBase(GUIState pGUIState, Controller pController, int pWindowYPos, int pWindowHeight,
            boolean pWindowShow, IGridFactory pGridFactory) {
        this.guiState = pGUIState;
        this.gridFactory = pGridFactory;
        this.objectPortrayal = new ObjectGridPortrayal2D() {
            @Override
            public void draw(Object pObject, Graphics2D pGraphics, DrawInfo2D pInfo) {
                // Wrapping the grid draw lets the handler act before and after each full repaint;
                // the field is drawn through getField() instead of the object passed in.
                probeDisplayHandler.prePaint();
                super.draw(getField(), pGraphics, pInfo);
                probeDisplayHandler.postPaint();
            }
        };
        this.objectPortrayal.setPortrayalForAll(new CellPortrayal());
        // The drawing area is 20 pixels narrower than the window and 150 pixels shorter, but at
        // least 100 high, which leaves room for the ProbeBoxes; a 600 high window gets a 450 high
        // display.
        this.display = new Display2D(WINDOW_WIDTH - 20, Math.max(100, pWindowHeight - 150), pGUIState);
        this.display.setBackdrop(Color.BLACK);
        this.display.attach(this.objectPortrayal, getDiagramName());
        this.frame = this.display.createFrame();
        this.frame.setTitle(getDiagramName());
        this.frame.setResizable(true);
        // The handler's component is added to the frame created just above, so the handler must
        // come after the frame.
        this.probeDisplayHandler = new ProbeDisplayHandler(this, getProbeBoxFlags());
        this.frame.getContentPane().add(this.probeDisplayHandler.getComponent(), BorderLayout.SOUTH);
        this.frame.setBounds(WINDOW_X_POS, pWindowYPos, WINDOW_WIDTH, pWindowHeight);
        pController.registerFrame(this.frame);
        this.frame.setVisible(pWindowShow);
        // Restores the ProbeBox settings saved by an earlier quit, once the handler's component is
        // in place.
        this.probeDisplayHandler.restoreState();
    }

    public abstract String getDiagramName();

    /**
     * @return the binary name of the probe class whose getters the ProbeBoxes offer
     */
    public abstract String getProbeClassName();

    /**
     * The probes laid out in the grid; rebuildGrid reads them while holding the schedule lock.
     */
    protected abstract List<? extends ProbeBase> getProbes();

    /**
     * @return the ProbeBox flags of this kind of diagram
     */
    protected abstract int getProbeBoxFlags();

    /**
     * @return a new variable info of the kind the cells of this diagram draw
     */
    public abstract VariableInfoAndValueBase createVariableInfo();

    /**
     * Draws the values of the probe into its cell.
     */
    protected abstract void drawCell(ProbeBase pProbe, Graphics2D pGraphics, Rectangle2D.Double pCell);

    // ===============================================================

    /**
     * Called at the start of a run: lays out the probes and collects their values after every step.
     */
    public void reset() {
        // This is set first because rebuildGrid below returns at once while started is false.
        this.started = true;
        // Values collected in an earlier run must not mix with the new one.
        for (VariableInfoAndValueBase lInfo : this.probeDisplayHandler.getVariableInfos()) {
            lInfo.clearValues();
        }
        rebuildGrid();
        this.display.reset();
        // A value refresh runs right after every model step, so the cells show the latest step.
        this.guiState.scheduleRepeatingImmediatelyAfter(new Steppable() {
            private static final long serialVersionUID = 1L;

            @Override
            public void step(SimState pState) {
                probeDisplayHandler.updateValues();
            }
        });
        // Collects the values of the initial state at once, before the first step runs.
        this.probeDisplayHandler.updateValues();
        repaint();
    }

    public void rebuildGrid() {
        if (this.started) {
            // Locks on the schedule so the probe list and grid are not rebuilt while the model is
            // stepping.
            synchronized (this.guiState.state.schedule) {
                this.gridFactory.createGrid(this.objectPortrayal, getProbes(), this.probeDisplayHandler.isTransposed());
            }
            repaint();
        }
    }

    /**
     * Stores the settings of the ProbeBoxes and closes the window.
     */
    public void quit() {
        try {
            // A failed store is only reported, and the window still closes.
            this.probeDisplayHandler.storeState();
        } catch (IOException e) {
            System.err.println("State of " + getDiagramName() + " not stored: " + e);
        }
        // The frame is unregistered from the controller before it is disposed.
        this.guiState.controller.unregisterFrame(this.frame);
        this.frame.dispose();
    }

    public void repaint() {
        // null while the constructor builds the handler
        if (this.display != null) {
            this.display.repaint();
        }
    }

    @Override
    public void prePaint() {
    }

    @Override
    public void postPaint() {
    }

    public boolean isStarted() {
        return this.started;
    }

    public GUIState getGUIState() {
        return this.guiState;
    }

    public IGridFactory getGridFactory() {
        return this.gridFactory;
    }

    public JFrame getFrame() {
        return this.frame;
    }

    // ===============================================================

    /**
     * Draws the border and the quarter lines of a cell.
     */
    protected void drawGrid(Graphics2D pGraphics, Rectangle2D.Double pCell) {
        // In a cell at y 0 that is 100 high, the loop below draws lines at 25, 50 and 75; the
        // border comes from drawing the rectangle itself.
        pGraphics.setColor(Color.DARK_GRAY);
        pGraphics.setStroke(new BasicStroke(1));
        pGraphics.draw(pCell);
        for (int i = 1; i < 4; i++) {
            double lY = pCell.y + pCell.height * i / 4;
            pGraphics.draw(new Line2D.Double(pCell.x, lY, pCell.x + pCell.width, lY));
        }
    }

    /**
     * Writes the text into the upper left corner of the cell if it fits.
     */
    protected void drawLabel(Graphics2D pGraphics, Rectangle2D.Double pCell, String pText, int pLine) {
        pGraphics.setFont(pGraphics.getFont().deriveFont(10f));
        if (pCell.height > 14 * (pLine + 1) && pCell.width > pGraphics.getFontMetrics().stringWidth(pText) + 4) {
            pGraphics.drawString(pText, (float) pCell.x + 2, (float) pCell.y + 11 * (pLine + 1));
        }
    }

    /**
     * Draws a cell of a probe, lets it be hit by the mouse and inspected.
     */
    private class CellPortrayal extends SimplePortrayal2D {

        private static final long serialVersionUID = 1L;

        /**
         * DrawInfo2D gives the cell's centre and size, so half the width and half the height are
         * subtracted to get the top-left corner.
         */
        private Rectangle2D.Double cell(DrawInfo2D pInfo) {
            return new Rectangle2D.Double(pInfo.draw.x - pInfo.draw.width / 2, pInfo.draw.y - pInfo.draw.height / 2,
                    pInfo.draw.width, pInfo.draw.height);
        }

        @Override
        public void draw(Object pObject, Graphics2D pGraphics, DrawInfo2D pInfo) {
            if (pObject instanceof ProbeBase) {
                // Objects that are not probes are left undrawn.
                drawCell((ProbeBase) pObject, pGraphics, cell(pInfo));
            }
        }

        @Override
        public boolean hitObject(Object pObject, DrawInfo2D pRange) {
            // The whole cell rectangle counts as a hit when it intersects the clip MASON passes
            // for the click.
            return pObject instanceof ProbeBase && pRange.clip.intersects(cell(pRange));
        }

        @Override
        public Inspector getInspector(LocationWrapper pWrapper, GUIState pState) {
            // Only ProbeBase objects pass hitObject, so the wrapped object is cast to a probe.
            return new ProbeInspector((ProbeBase) pWrapper.getObject(), pState);
        }

        @Override
        public String getName(LocationWrapper pWrapper) {
            // The probe's toString names it in MASON's inspector lists.
            return String.valueOf(pWrapper.getObject());
        }
    }

    /**
     * Lists the values of a probe; each can be streamed, numbers can be charted.
     */
    public static class ProbeInspector extends Inspector {

        private static final long serialVersionUID = 1L;

        /**
         * Reads the probe's values by index; valueFields holds one read-only text field for each
         * index.
         */
        private final ProbeValueProperties properties;
        private final GUIState state;
        private final JTextField[] valueFields;

        public ProbeInspector(ProbeBase pProbe, GUIState pState) {
            this.properties = new ProbeValueProperties(pProbe);
            this.state = pState;
            this.valueFields = new JTextField[this.properties.numProperties()];
            LabelledList lList = new LabelledList(pProbe.toString());
            for (int i = 0; i < this.valueFields.length; i++) {
                JLabel lName = new JLabel(this.properties.getName(i) + " ");
                lName.setToolTipText(this.properties.getDescription(i));
                this.valueFields[i] = new JTextField(20);
                this.valueFields[i].setEditable(false);
                // Each row holds the name with its description as tooltip, the value field and the
                // stream/chart button.
                lList.add(null, lName, this.valueFields[i], makeInspectorButton(i), null);
            }
            setLayout(new BorderLayout());
            add(lList, BorderLayout.NORTH);
            // MASON updates a volatile inspector after every step, so the fields follow the run;
            // the call below fills them right away.
            setVolatile(true);
            updateInspector();
        }

        private JToggleButton makeInspectorButton(final int pIndex) {
            final JPopupMenu lPopup = new JPopupMenu();
            JMenuItem lStream = new JMenuItem("Stream");
            lStream.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent pEvent) {
                    openPropertyInspector(ProbeElementStreamingPropertyInspector.class, pIndex);
                }
            });
            lPopup.add(lStream);
            JMenuItem lChart = new JMenuItem("Chart");
            // Charting is enabled only for scalar double, int and boolean values, while streaming
            // is offered for every value.
            lChart.setEnabled(isChartable(this.properties.getProbeValueInfo(pIndex).getType()));
            lChart.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent pEvent) {
                    openPropertyInspector(ProbeElementChartingPropertyInspector.class, pIndex);
                }
            });
            lPopup.add(lChart);
            final JToggleButton lButton = new JToggleButton(INSPECT_ICON);
            lButton.setPressedIcon(INSPECT_ICON_P);
            lButton.setBorderPainted(false);
            lButton.setContentAreaFilled(false);
            lButton.setToolTipText("Stream or chart this value");
            // Pressing shows the popup at the mouse, and releasing deselects the toggle so it
            // never stays pressed.
            lButton.addMouseListener(new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent pEvent) {
                    lPopup.show(lButton, pEvent.getX(), pEvent.getY());
                }

                @Override
                public void mouseReleased(MouseEvent pEvent) {
                    lButton.setSelected(false);
                }
            });
            return lButton;
        }

        private static boolean isChartable(ValueInfo.Type pType) {
            return pType == ValueInfo.Type.SCALAR_dOUBLE || pType == ValueInfo.Type.SCALAR_iNT
                    || pType == ValueInfo.Type.SCALAR_BOOLEAN;
        }

        /**
         * Opens the property inspector the way MASON's own inspectors do: updated after every
         * step, registered with the controller, in a window of its own.
         */
        public void openPropertyInspector(final Class<? extends PropertyInspector> pClass, final int pIndex) {
            // The block runs through the controller's doChangeCode, so creating and scheduling the
            // inspector does not interleave with a model step.
            this.state.controller.doChangeCode(new Runnable() {
                @Override
                public void run() {
                    // The controller serves as parent window only if it is a Frame.
                    Frame lParent = state.controller instanceof Frame ? (Frame) state.controller : null;
                    PropertyInspector lInspector = PropertyInspector.makeInspector(pClass, properties, pIndex, lParent,
                            state);
                    // makeInspector may return no inspector, and then nothing is scheduled or
                    // shown.
                    if (lInspector == null) {
                        return;
                    }
                    // The inspector's update steppable runs after every step; the stoppable the
                    // schedule returns is revised by the inspector and kept so the controller can
                    // stop the updates.
                    lInspector.setStopper(lInspector.reviseStopper(state.scheduleRepeatingImmediatelyAfter(lInspector
                            .getUpdateSteppable())));
                    state.controller.registerInspector(lInspector, lInspector.getStopper());
                    if (lInspector.shouldCreateFrame()) {
                        lInspector.createFrame(lInspector.getStopper()).setVisible(true);
                    }
                    // A first update makes the new inspector show the current value before the
                    // next step.
                    lInspector.updateInspector();
                }
            });
        }

        @Override
        public void updateInspector() {
            for (int i = 0; i < this.valueFields.length; i++) {
                Object lValue = this.properties.getValue(i);
                String lText;
                // String.valueOf would print an array only as type and hash, so each array kind
                // gets an Arrays formatter; primitive arrays need their own overloads because they
                // are not Object[].
                if (lValue instanceof double[][]) {
                    lText = Arrays.deepToString((double[][]) lValue);
                } else if (lValue instanceof double[]) {
                    lText = Arrays.toString((double[]) lValue);
                } else if (lValue instanceof int[]) {
                    lText = Arrays.toString((int[]) lValue);
                } else if (lValue instanceof Object[]) {
                    lText = Arrays.deepToString((Object[]) lValue);
                } else {
                    lText = String.valueOf(lValue);
                }
                this.valueFields[i].setText(lText);
                // Scrolls a long text back to its start.
                this.valueFields[i].setCaretPosition(0);
            }
        }
    }
}
