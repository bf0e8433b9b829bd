/*
 * Tests the GUI program through its console against one GUI opened for the whole class with
 * DialogAnswerer. It checks the tab layout of the model inspector and that editing a tab's
 * properties changes the init values and the next run. It checks that play and pause advance one
 * period per step, and that parameter files are saved and loaded, with warnings collected from the
 * answered dialogs. It also checks that result files are written in the MULTIPLE and SINGLE file
 * modes. awaitSteps polls the schedule, and runSteps builds on it to restart a run paused and
 * advance it one press at a time. Tests that change parameters or the file mode set them back in
 * finally, since every test shares the GUI.
 */
package sim.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.zenrara.lagom.generic.Foundation;
import de.zenrara.lagom.generic.initvalues.InitValuesManagerWithSectors;
import de.zenrara.lagom.generic.mason.GUIStateImplementation;
import de.zenrara.lagom.toolbox.io.probevalues.ProbeManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sim.portrayal.inspector.TabbedInspector;
import sim.util.Properties;

/**
 * The GUI program through its console: parameter tabs, runs, parameter and result files. Needs a
 * display (xvfb-run -a mvn test).
 */
public class GUIStateXTTest {

    /**
     * Static, so one folder serves as the state directory and for the parameter files of every
     * test.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static GUIStateImplementation gui;
    private static DialogAnswerer answerer;

    @BeforeClass
    public static void openGUI() throws Exception {
        gui = DialogAnswerer.openGUI(tmp.newFolder());
        answerer = DialogAnswerer.get();
    }

    @AfterClass
    public static void closeGUI() throws Exception {
        DialogAnswerer.closeGUI(gui);
    }

    static Foundation foundation() {
        return (Foundation) gui.getFoundation();
    }

    /**
     * The casts assume the GUI's foundation uses a manager with sectors, as every test here does.
     */
    static InitValuesManagerWithSectors ivm() {
        return (InitValuesManagerWithSectors) gui.getFoundation().getInitValuesManager();
    }

    /**
     * Looks a property up by its display name; a missing name fails with an AssertionError.
     */
    static int index(Properties pProperties, String pName) {
        for (int i = 0; i < pProperties.numProperties(); i++) {
            if (pProperties.getName(i).equals(pName)) {
                return i;
            }
        }
        throw new AssertionError(pName + " not listed");
    }

    /**
     * Tab titles in their display order.
     */
    private static List<String> titles(TabbedInspector pTabbed) {
        List<String> lTitles = new ArrayList<>();
        for (int i = 0; i < pTabbed.tabs.getTabCount(); i++) {
            lTitles.add(pTabbed.tabs.getTitleAt(i));
        }
        return lTitles;
    }

    /**
     * Waits until the schedule has done the number of steps.
     */
    static void awaitSteps(long pSteps) throws InterruptedException {
        // Polls every 50 ms, at most 200 times, so it waits about 10 seconds. The assertion fails
        // on a timeout and also when the schedule has gone past the expected count.
        for (int i = 0; i < 200 && gui.state.schedule.getSteps() < pSteps; i++) {
            Thread.sleep(50);
        }
        assertEquals(pSteps, gui.state.schedule.getSteps());
    }

    /**
     * Starts a run paused and steps it with the console's buttons.
     */
    static void runSteps(int pSteps) throws Exception {
        // Stop then pause starts a fresh run that stays paused.
        SwingUtilities.invokeAndWait(() -> {
            gui.console.pressStop();
            gui.console.pressPause();
        });
        // Each pressPlay must advance the paused run by exactly one step; awaitSteps(i) checks the
        // count reaches i before the next press.
        for (int i = 1; i <= pSteps; i++) {
            SwingUtilities.invokeAndWait(() -> gui.console.pressPlay());
            awaitSteps(i);
        }
    }

    @Test
    public void consoleShowsTheModelNameAndEveryParameterOnItsTab() throws Exception {
        // The console's title and the tab titles, at the top level and inside the Agents tab, are
        // pinned exactly in this order.
        assertEquals("Lagom generiC", gui.console.getTitle());
        TabbedInspector lTabs = (TabbedInspector) gui.console.getModelInspector();
        assertEquals(Arrays.asList("Core", "Agents", "Initial Economic Data", "Emissions Scenario"), titles(lTabs));
        assertEquals(Arrays.asList("Firm", "Financial", "Government", "Household", "ImportExport"),
                titles((TabbedInspector) lTabs.inspectors.get(1)));

        // fresh infos are not on a tab: building the tabs anew must place each of them
        ivm().generateMapFromAnnotations();
        // getInspector must print nothing to standard out while it places the regenerated infos on
        // tabs.
        PrintStream lOut = System.out;
        ByteArrayOutputStream lPrinted = new ByteArrayOutputStream();
        System.setOut(new PrintStream(lPrinted));
        try {
            gui.getInspector();
        } finally {
            System.setOut(lOut);
        }
        assertEquals("", lPrinted.toString());
    }

    @Test
    public void editedParametersActInTheNextRun() throws Exception {
        // Properties are read from the init value tabs by name, and values are set as strings. For
        // the production function, "1" selects the second name of its domain, which the next
        // assertion checks.
        Properties lFirm = GUIStateXT.tabProperties(ivm(), "Firm");
        int lPF = index(lFirm, "Production Function");
        Object[] lNames = (Object[]) lFirm.getDomain(lPF);
        assertTrue(lNames.length > 1 && lFirm.isReadWrite(lPF));
        lFirm.setValue(lPF, "1");
        assertEquals(lNames[1], ivm().firmInitValues().getProductionFunctionName());

        Properties lCore = GUIStateXT.tabProperties(ivm(), "Foundation");
        Properties lData = GUIStateXT.tabProperties(ivm(), "Data");
        try {
            lCore.setValue(index(lCore, "Number of Sectors"), "4");
            // Production is not writable itself; its value wraps one property per element, and
            // there are 4 once the sector count is 4.
            Properties lProduction = ((GUIStateXT.ElementsValue) lData.getValue(index(lData, "Production"))).properties();
            assertEquals(4, lProduction.numProperties());
            assertFalse(lData.isReadWrite(index(lData, "Production")));
            lProduction.setValue(2, "30");
            // a matrix is edited row by row
            Properties lRow = ((GUIStateXT.ElementsValue) ((GUIStateXT.ElementsValue) lData.getValue(index(lData,
                    "Capital Stock Table"))).properties().getValue(1)).properties();
            // Row 1 of the capital stock matrix gets 7.5 in column 3, and sector 2 of Production
            // gets 30.
            lRow.setValue(3, "7.5");
            assertEquals(30, ivm().sectorInitValues().getProductionArray()[2], 0);
            assertEquals(7.5, ivm().sectorInitValues().getCapitalStockMatrix()[1][3], 0);

            // Only the new run takes up the sector count, so one step is taken before the
            // foundation is checked.
            runSteps(1);
            assertEquals(4, foundation().getNumSectors());
            assertEquals(4, foundation().generateSectorProbeList().size());
        } finally {
            // Stops the run and sets the sectors back to 3 and the production function back to the
            // first name, even when an assertion failed.
            SwingUtilities.invokeAndWait(() -> gui.console.pressStop());
            lCore.setValue(index(lCore, "Number of Sectors"), "3");
            lFirm.setValue(lPF, "0");
        }
    }

    @Test
    public void playAndStepAdvanceOnePeriodPerStep() throws Exception {
        // Two single steps must leave the model at period 2, so period and step count stay equal.
        runSteps(2);
        assertEquals(2, foundation().getPeriod());
        // pause again to play on, then pause
        SwingUtilities.invokeAndWait(() -> gui.console.pressPause());
        Thread.sleep(500);
        SwingUtilities.invokeAndWait(() -> gui.console.pressPause());
        long lSteps = gui.state.schedule.getSteps();
        assertTrue(lSteps > 2);
        assertEquals(lSteps, foundation().getPeriod());
        SwingUtilities.invokeAndWait(() -> gui.console.pressStop());
    }

    @Test
    public void parametersAreSavedAndLoadedWithWarnings() throws Exception {
        // The file starts empty and is filled by saveParameters on the event thread.
        File lFile = tmp.newFile("parameters.csv");
        Properties lCore = GUIStateXT.tabProperties(ivm(), "Foundation");
        int lYear = index(lCore, "First Year");
        SwingUtilities.invokeAndWait(() -> gui.console.saveParameters(lFile));
        // the consumption technology is saved by its name only, and loaded by it
        List<String> lLines = Files.readAllLines(lFile.toPath());
        // The technology is saved only under its name entry, with the value on the next line; no
        // line ends with the index field.
        int lName = lLines.indexOf("String,HouseholdInitValues,consumptionTechnologyName");
        assertTrue(lName >= 0);
        assertFalse(lLines.stream().anyMatch(pLine -> pLine.endsWith("HouseholdInitValues,consumptionTechnology")));
        List<String> lTechnologies = ivm().householdInitValues().domConsumptionTechnology();
        // The saved name is swapped for the other of the first two names: indexOf gives 0 or 1,
        // and 1 minus that picks the other entry. This assumes the saved name is one of the first
        // two.
        lLines.set(lName + 1, lTechnologies.get(1 - lTechnologies.indexOf(lLines.get(lName + 1))));
        File lOther = tmp.newFile("technology.csv");
        Files.write(lOther.toPath(), lLines);
        SwingUtilities.invokeAndWait(() -> gui.console.loadParameters(lOther));
        // After loading, both the name and the matching index must follow the file.
        assertEquals(lLines.get(lName + 1), ivm().householdInitValues().getConsumptionTechnologyName());
        assertEquals(lTechnologies.indexOf(lLines.get(lName + 1)), ivm().householdInitValues().getConsumptionTechnology());

        // First Year is changed to 1999, and loading the saved file must bring back 2010 without
        // any message about bogus.
        lCore.setValue(lYear, "1999");
        SwingUtilities.invokeAndWait(() -> gui.console.loadParameters(lFile));
        assertEquals(2010, ivm().foundationInitValues().getFirstYear());
        assertFalse(answerer.allMessages(), answerer.allMessages().contains("bogus"));

        // Appends a comment row and an entry for a field that does not exist; loading must then
        // report it in a dialog, whose text the answerer records.
        try (FileWriter lWriter = new FileWriter(lFile, true)) {
            lWriter.write("//\ndouble,FoundationInitValues,bogus\n1.0\n");
        }
        SwingUtilities.invokeAndWait(() -> gui.console.loadParameters(lFile));
        assertTrue(answerer.allMessages(), answerer.allMessages().contains("FoundationInitValues.bogus doesn't exist"));
    }

    /**
     * The result files and folders in the directory that are not in the list.
     */
    private static List<File> newResults(File pDir, List<File> pBefore) {
        // Only names starting with "Results " count, whether file or folder.
        List<File> lNew = new ArrayList<>();
        for (File lFile : pDir.listFiles()) {
            if (!pBefore.contains(lFile) && lFile.getName().startsWith("Results ")) {
                lNew.add(lFile);
            }
        }
        return lNew;
    }

    @Test
    public void resultsAreWrittenInBothFileModes() throws Exception {
        // Results are written to the working directory, so its contents are noted first and only
        // the new entries are checked and deleted.
        File lDir = new File(".").getCanonicalFile();
        List<File> lBefore = Arrays.asList(lDir.listFiles());
        try {
            // In MULTIPLE mode a run writes a folder with one file per probe, each named after the
            // probe's toString.
            gui.console.setResultFileMode(ProbeManager.FileMode.MULTIPLE);
            runSteps(3);
            SwingUtilities.invokeAndWait(() -> gui.console.pressStop());
            File lMultiple = newResults(lDir, lBefore).get(0);
            assertTrue(new File(lMultiple, foundation().generateFirmProbeList().get(0) + ".csv").exists());
            List<File> lAfterMultiple = Arrays.asList(lDir.listFiles());

            // a mode chosen during a run acts at the next start only
            gui.console.setResultFileMode(ProbeManager.FileMode.SINGLE);
            // The run starts in SINGLE mode, and the switch to MULTIPLE comes mid-run; pressing
            // play then continues to step 2, and the run must still write a single file.
            runSteps(1);
            gui.console.setResultFileMode(ProbeManager.FileMode.MULTIPLE);
            SwingUtilities.invokeAndWait(() -> gui.console.pressPlay());
            awaitSteps(2);
            SwingUtilities.invokeAndWait(() -> gui.console.pressStop());
            List<File> lSingle = newResults(lDir, lAfterMultiple);
            assertEquals(1, lSingle.size());
            assertFalse(lSingle.get(0).isDirectory());
            String lText = new String(Files.readAllBytes(lSingle.get(0).toPath()));
            // The single file must hold the "//,=====" marker twice and contain the financial
            // probe's lines.
            assertEquals(2, lText.split("//,=====").length - 1);
            assertTrue(lText.contains("Probe,Financial"));

            // the folders are named by the second
            Thread.sleep(1100);
            // The snapshot is taken after the pause; the next run starts under the MULTIPLE mode
            // set mid-run before, so it must write a folder.
            List<File> lAfterSingle = Arrays.asList(lDir.listFiles());
            runSteps(1);
            SwingUtilities.invokeAndWait(() -> gui.console.pressStop());
            List<File> lNext = newResults(lDir, lAfterSingle);
            assertEquals(1, lNext.size());
            assertTrue(lNext.get(0).isDirectory());

            // one file per probe, a header and a line per period: the first run's files stay whole
            List<String> lLines = Files.readAllLines(new File(lMultiple, "Financial.csv").toPath());
            // The first run's Financial.csv must still hold its header and its three period lines,
            // so the later runs did not write into that folder.
            assertEquals(1 + 3, lLines.size());
        } finally {
            // The file mode is set to NO_FILE, and every new result is deleted; folders are
            // emptied one level deep before they are deleted.
            gui.console.setResultFileMode(ProbeManager.FileMode.NO_FILE);
            for (File lFile : newResults(lDir, lBefore)) {
                for (File lInner : lFile.isDirectory() ? lFile.listFiles() : new File[0]) {
                    lInner.delete();
                }
                lFile.delete();
            }
        }
    }
}
