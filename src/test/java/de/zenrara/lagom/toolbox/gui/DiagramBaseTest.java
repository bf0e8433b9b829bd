/*
 * Tests the GUI's diagram windows against one GUI that is opened once for the class through
 * DialogAnswerer, which also answers any modal dialogs. The helpers restart and step a run, find a
 * diagram by its name, paint a diagram's portrayal into a 600 by 300 image on the event thread,
 * and count the pixels of an exact colour in a rectangle. The tests check four things: every grid
 * cell maps to a probe and is painted, probe box choices change the getter and the colour, a
 * cell's probe can be listed, streamed and charted, and diagram settings are restored when a
 * diagram is reopened. Because every test shares the GUI, the tests reset what they change, such
 * as the profiler flag or the replaced diagram.
 */
package de.zenrara.lagom.toolbox.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import de.zenrara.lagom.generic.Firm;
import de.zenrara.lagom.generic.Foundation;
import de.zenrara.lagom.generic.initvalues.InitValuesManagerWithSectors;
import de.zenrara.lagom.generic.mason.FirmLineChart;
import de.zenrara.lagom.generic.mason.GUIStateImplementation;
import de.zenrara.lagom.toolbox.ProbeBase;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.jfree.data.xy.XYSeriesCollection;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sim.display.ConsoleXT;
import sim.display.DialogAnswerer;
import sim.field.grid.ObjectGrid2D;
import sim.portrayal.DrawInfo2D;
import sim.portrayal.inspector.ProbeElementChartingPropertyInspector;
import sim.portrayal.inspector.ProbeElementStreamingPropertyInspector;
import sim.util.ProbeValueProperties;

/**
 * The diagram windows of the GUI program, their ProbeBoxes and the inspectors of their cells.
 * Needs a display (xvfb-run -a mvn test).
 */
public class DiagramBaseTest {

    /**
     * Being static, the folder lives for the whole class; the class rule creates it before openGUI
     * and removes it after closeGUI.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Shared by all tests in any order, so each test starts its own run with run or restores the
     * settings it alters.
     */
    private static GUIStateImplementation gui;
    private static DialogAnswerer answerer;

    @BeforeClass
    public static void openGUI() throws Exception {
        // The new folder becomes the directory in which diagrams keep their saved state, so
        // settings saved here stay out of any other state directory.
        gui = DialogAnswerer.openGUI(tmp.newFolder());
        answerer = DialogAnswerer.get();
    }

    @AfterClass
    public static void closeGUI() throws Exception {
        DialogAnswerer.closeGUI(gui);
    }

    private static Foundation foundation() {
        return (Foundation) gui.getFoundation();
    }

    /**
     * Starts a run and does the steps.
     */
    private static void run(int pSteps) throws Exception {
        // Stop, finish and start run together on the event thread and the call waits for them, so
        // the next step runs on a freshly started model that uses the current init values.
        SwingUtilities.invokeAndWait(() -> {
            ((ConsoleXT) gui.controller).pressStop();
            gui.finish();
            gui.start();
        });
        // Steps are taken directly on the test thread, one per loop pass, not through the
        // console's play button.
        for (int i = 0; i < pSteps; i++) {
            gui.step();
        }
    }

    private static DiagramBase diagram(String pName) {
        for (DiagramBase lDiagram : gui.getDiagrams()) {
            if (lDiagram.getDiagramName().equals(pName)) {
                return lDiagram;
            }
        }
        // An unknown name fails the test with that name as its message.
        throw new AssertionError(pName);
    }

    /**
     * Paints the diagram as its display does.
     */
    private static BufferedImage paint(DiagramBase pDiagram) throws Exception {
        // The image and the area have the same size, and later cell sizes are derived by dividing
        // these 600 and 300 by the grid's width and height.
        BufferedImage lImage = new BufferedImage(600, 300, BufferedImage.TYPE_INT_RGB);
        Rectangle2D.Double lArea = new Rectangle2D.Double(0, 0, 600, 300);
        // The portrayal draws with a null object and a DrawInfo2D whose draw area and clip both
        // cover the whole image.
        SwingUtilities.invokeAndWait(() -> pDiagram.objectPortrayal.draw(null, lImage.createGraphics(), new DrawInfo2D(
                gui, pDiagram.objectPortrayal, lArea, lArea)));
        return lImage;
    }

    /**
     * Counts the pixels whose RGB exactly equals the colour, from pX to pX + pWidth - 1 and pY to
     * pY + pHeight - 1; the rectangle must lie inside the image or getRGB throws.
     */
    private static int countPixels(BufferedImage pImage, Color pColor, int pX, int pY, int pWidth, int pHeight) {
        int lCount = 0;
        for (int iX = pX; iX < pX + pWidth; iX++) {
            for (int iY = pY; iY < pY + pHeight; iY++) {
                lCount += pImage.getRGB(iX, iY) == pColor.getRGB() ? 1 : 0;
            }
        }
        return lCount;
    }

    @Test
    public void everyDiagramDrawsOneCellPerAgent() throws Exception {
        ((InitValuesManagerWithSectors) foundation().getInitValuesManager()).foundationInitValues().setUseProfiler(true);
        try {
            run(3);
            assertEquals(14, gui.getDiagrams().size());
            // Only checks that a diagram with this name exists; diagram throws an AssertionError
            // otherwise.
            diagram("Profiler / LineChart");
            for (DiagramBase lDiagram : gui.getDiagrams()) {
                BufferedImage lImage = paint(lDiagram);
                // The first variable info's colour is the colour each occupied cell must show.
                VariableInfoAndValueBase lInfo = lDiagram.probeDisplayHandler.getVariableInfos().get(0);
                final List<ProbeBase> lAgents = new ArrayList<>();
                // This throwaway info records every probe that updateValues hands to it, which
                // yields the set of agents the diagram covers.
                lDiagram.updateValues(new VariableInfoSingleValue() {
                    @Override
                    public void addValueForProbe(ProbeBase pProbe) {
                        lAgents.add(pProbe);
                    }
                });
                ObjectGrid2D lGrid = (ObjectGrid2D) lDiagram.objectPortrayal.getField();
                // Integer division: a grid 7 cells wide gives cells 85 pixels wide, so the last 5
                // pixel columns are never checked.
                int lCellWidth = 600 / lGrid.getWidth();
                int lCellHeight = 300 / lGrid.getHeight();
                int lCells = 0;
                for (int iX = 0; iX < lGrid.getWidth(); iX++) {
                    for (int iY = 0; iY < lGrid.getHeight(); iY++) {
                        if (lGrid.get(iX, iY) != null) {
                            lCells++;
                            // Every occupied cell must hold one of the recorded probes and show at
                            // least one pixel of the first colour inside its own rectangle.
                            assertTrue(lDiagram.getDiagramName(), lAgents.contains(lGrid.get(iX, iY)));
                            assertTrue(lDiagram.getDiagramName(), countPixels(lImage, lInfo.getColor(), iX * lCellWidth,
                                    iY * lCellHeight, lCellWidth, lCellHeight) > 0);
                        }
                    }
                }
                // The number of occupied cells must equal the number of recorded probes.
                assertEquals(lDiagram.getDiagramName(), lAgents.size(), lCells);
            }
        } finally {
            ((InitValuesManagerWithSectors) foundation().getInitValuesManager()).foundationInitValues().setUseProfiler(
                    false);
        }
    }

    @Test
    public void probeBoxControlsChangeWhatIsDrawn() throws Exception {
        // Two steps give the bar diagram values to read before and after the getter is changed.
        run(2);
        DiagramBase lBars = diagram("Sectors / BarDiagram");
        ProbeBox lBox = lBars.probeDisplayHandler.getProbeBoxes().get(0);
        VariableInfoSingleValue lInfo = (VariableInfoSingleValue) lBox.getVariableInfo();
        // Both calls run on the event thread as selections in the box; the green pixels checked
        // below are expected to come from the colour chosen here.
        SwingUtilities.invokeAndWait(() -> {
            lBox.getGetterMethodAtIndex(0);
            lBox.getColorAtIndex(2);
        });
        // The first sector's value is read under getter 0, before the box switches to getter 3.
        ProbeBase lSector = foundation().generateSectorProbeList().get(0);
        double lFirst = lInfo.getValue(lSector);
        SwingUtilities.invokeAndWait(() -> lBox.getGetterMethodAtIndex(3));
        // After the switch, the info's getter must be the box's selected method, getValue must
        // equal a direct call of that getter, and the value must differ from the value read under
        // getter 0.
        assertEquals(lBox.getSelectedMethod(), lInfo.getGetter());
        assertEquals(((Number) lInfo.getGetter().invoke(lSector)).doubleValue(), lInfo.getValue(lSector), 0);
        assertNotEquals(lFirst, lInfo.getValue(lSector));
        assertTrue(countPixels(paint(lBars), Color.GREEN, 0, 0, 600, 300) > 0);

        DiagramBase lLines = diagram("Firms / LineChart");
        // Adding a box adds a second variable info, and the test expects it to get magenta.
        SwingUtilities.invokeAndWait(() -> lLines.probeDisplayHandler.addAdditionalProbeBox());
        assertEquals(2, lLines.probeDisplayHandler.getVariableInfos().size());
        assertEquals(Color.MAGENTA, lLines.probeDisplayHandler.getVariableInfos().get(1).getColor());
        // One more step gives the new series a value to draw.
        gui.step();
        assertTrue(countPixels(paint(lLines), Color.MAGENTA, 0, 0, 600, 300) > 0);
        // Removing the box brings the diagram back to one variable info for the tests that follow.
        SwingUtilities.invokeAndWait(() -> lLines.probeDisplayHandler.removeLastProbeBox());
        assertEquals(1, lLines.probeDisplayHandler.getVariableInfos().size());
    }

    @Test
    public void aCellsProbeIsListedStreamedAndCharted() throws Exception {
        run(1);
        // The inspector is built directly for the first firm probe, as a cell's inspector would
        // be.
        Firm.Probe lProbe = foundation().generateFirmProbeList().get(0);
        DiagramBase.ProbeInspector lInspector = new DiagramBase.ProbeInspector(lProbe, gui);
        ProbeValueProperties lProperties = new ProbeValueProperties(lProbe);
        // lPrice stays -1 when no property is named Price, and the getValue call after the loop
        // then fails.
        int lPrice = -1;
        for (int i = 0; i < lProperties.numProperties(); i++) {
            lPrice = lProperties.getName(i).equals("Price") ? i : lPrice;
        }
        assertEquals(lProbe.getPrice(), (Double) lProperties.getValue(lPrice), 0);

        // The streaming inspector opens a dialog; the answerer picks combo entry 3 there and is
        // then set back to entry 0 for any later dialogs.
        answerer.comboIndex = 3; // stream to standard out
        final int lIndex = lPrice;
        SwingUtilities.invokeAndWait(() -> {
            lInspector.openPropertyInspector(ProbeElementChartingPropertyInspector.class, lIndex);
            lInspector.openPropertyInspector(ProbeElementStreamingPropertyInspector.class, lIndex);
        });
        answerer.comboIndex = 0;
        // Standard out is captured only for these three steps and is restored in finally, even
        // when a step throws.
        PrintStream lOut = System.out;
        ByteArrayOutputStream lPrinted = new ByteArrayOutputStream();
        System.setOut(new PrintStream(lPrinted));
        try {
            for (int i = 0; i < 3; i++) {
                gui.step();
                // inspectors are updated in the event thread
                SwingUtilities.invokeAndWait(() -> {
                });
            }
        } finally {
            System.setOut(lOut);
        }
        // The streamed line expected for the third step holds the probe, the property name, 3.0
        // and the current price.
        assertTrue(lPrinted.toString(), lPrinted.toString().contains(lProbe + "/Price/3.0: " + lProbe.getPrice()));
        List<Object> lCharts = new ArrayList<>();
        // Among all inspectors the console has registered, exactly one charting inspector must
        // exist, and its series must have at least one point per step.
        for (Object lRegistered : ((ConsoleXT) gui.controller).getAllInspectors()) {
            if (lRegistered instanceof ProbeElementChartingPropertyInspector) {
                lCharts.add(((ProbeElementChartingPropertyInspector) lRegistered).getGenerator().getSeriesDataset());
            }
        }
        assertEquals(1, lCharts.size());
        assertTrue(((XYSeriesCollection) lCharts.get(0)).getSeries(0).getItemCount() >= 3);
    }

    @Test
    public void diagramSettingsSurviveClosingAndReopening() throws Exception {
        // The second probe box gets getter 4 and colour 5, and quit is expected to save these
        // settings to the state directory.
        DiagramBase lDiagram = diagram("Firms / LineChart");
        SwingUtilities.invokeAndWait(() -> {
            lDiagram.probeDisplayHandler.addAdditionalProbeBox();
            lDiagram.probeDisplayHandler.getProbeBoxes().get(1).getGetterMethodAtIndex(4);
            lDiagram.probeDisplayHandler.getProbeBoxes().get(1).getColorAtIndex(5);
        });
        Method lGetter = lDiagram.probeDisplayHandler.getVariableInfos().get(1).getGetter();
        SwingUtilities.invokeAndWait(() -> lDiagram.quit());

        List<DiagramBase> lReopened = new ArrayList<>();
        // A new FirmLineChart built with the same GUI reads the saved state, so it must show both
        // variable infos with the chosen getter and orange.
        SwingUtilities.invokeAndWait(() -> lReopened.add(new FirmLineChart(gui, gui.controller, 30, 360, false)));
        List<VariableInfoAndValueBase> lInfos = lReopened.get(0).probeDisplayHandler.getVariableInfos();
        assertEquals(2, lInfos.size());
        assertEquals(lGetter, lInfos.get(1).getGetter());
        assertEquals(Color.ORANGE, lInfos.get(1).getColor());
        // The reopened diagram is closed as well and put into the GUI's list in place of the one
        // that was closed, so later lookups by name find it.
        SwingUtilities.invokeAndWait(() -> {
            lReopened.get(0).quit();
            gui.getDiagrams().set(gui.getDiagrams().indexOf(lDiagram), lReopened.get(0));
        });
    }
}
