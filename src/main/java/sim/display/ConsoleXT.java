/*
 * Extends the MASON console with a "Parameters" menu and a "Result Files" menu. The first loads or
 * saves the init values of the foundation's InitValuesManager through a CSV file chooser. The
 * second holds radio items that pass a ProbeManager.FileMode to the SimStateXT for the next start.
 * Loading is refused unless the simulation is stopped, and each load attempt ends by rebuilding
 * the model inspector. The chooser remembers the directory of the last approved dialog, and a
 * result inspector from the GUI state, if there is one, becomes a tab "Results".
 */
package sim.display;

import de.zenrara.lagom.toolbox.io.initvalues.InitValuesManager;
import de.zenrara.lagom.toolbox.io.probevalues.ProbeManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.filechooser.FileNameExtensionFilter;

import sim.portrayal.Inspector;

/**
 * The MASON console with a menu to load and save the parameters as CSV and one to choose how
 * the results are written (no file, a single file, one file per probe).
 */
public class ConsoleXT extends Console {

    private static final long serialVersionUID = 1L;

    private final GUIStateXT guiStateXT;
    /**
     * Starts at the working directory; chooseFile moves it after each approved dialog so the next
     * dialog opens where the last one ended.
     */
    private File lastDirectory = new File(".");

    public ConsoleXT(GUIStateXT pGUIState) {
        super(pGUIState);
        // Kept with its own type so the menu actions can reach getFoundation.
        this.guiStateXT = pGUIState;

        JMenu lParameterMenu = new JMenu("Parameters");
        JMenuItem lLoad = new JMenuItem("Load Parameters...");
        lLoad.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent pEvent) {
                File lFile = chooseFile(false);
                if (lFile != null) {
                    loadParameters(lFile);
                }
            }
        });
        lParameterMenu.add(lLoad);
        JMenuItem lSave = new JMenuItem("Save Parameters...");
        lSave.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent pEvent) {
                File lFile = chooseFile(true);
                if (lFile != null) {
                    saveParameters(lFile);
                }
            }
        });
        lParameterMenu.add(lSave);
        getJMenuBar().add(lParameterMenu);

        JMenu lResultMenu = new JMenu("Result Files");
        ButtonGroup lGroup = new ButtonGroup();
        // All three items share one ButtonGroup, so picking one deselects the others; NO_FILE
        // starts selected.
        addFileModeItem(lResultMenu, lGroup, "No Result Files", ProbeManager.FileMode.NO_FILE, true);
        addFileModeItem(lResultMenu, lGroup, "Single File", ProbeManager.FileMode.SINGLE, false);
        addFileModeItem(lResultMenu, lGroup, "One File per Probe", ProbeManager.FileMode.MULTIPLE, false);
        getJMenuBar().add(lResultMenu);

        // A null inspector means the console gets no "Results" tab.
        Inspector lResultInspector = pGUIState.getResultInspector();
        if (lResultInspector != null) {
            getTabPane().addTab("Results", new JScrollPane(lResultInspector));
        }
    }

    private void addFileModeItem(JMenu pMenu, ButtonGroup pGroup, String pName, final ProbeManager.FileMode pMode,
            boolean pSelected) {
        JRadioButtonMenuItem lItem = new JRadioButtonMenuItem(pName, pSelected);
        lItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent pEvent) {
                setResultFileMode(pMode);
            }
        });
        pGroup.add(lItem);
        pMenu.add(lItem);
    }

    /**
     * Returns null when the dialog is cancelled or closed. Only a save dialog appends ".csv" when
     * the name lacks it, e.g. "run1" becomes "run1.csv". "RUN1.CSV" stays as it is because the
     * check lowercases the name.
     */
    private File chooseFile(boolean pSave) {
        JFileChooser lChooser = new JFileChooser(this.lastDirectory);
        lChooser.setFileFilter(new FileNameExtensionFilter("CSV parameter files", "csv"));
        int lResult = pSave ? lChooser.showSaveDialog(this) : lChooser.showOpenDialog(this);
        if (lResult != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        // Updated only on approval, so a cancelled dialog keeps the earlier directory.
        this.lastDirectory = lChooser.getCurrentDirectory();
        File lFile = lChooser.getSelectedFile();
        if (pSave && !lFile.getName().toLowerCase().endsWith(".csv")) {
            lFile = new File(lFile.getPath() + ".csv");
        }
        return lFile;
    }

    /**
     * True only in PS_STOPPED; otherwise the user is told to stop first and false is returned.
     * Only loadParameters checks it, so saving works in any play state.
     */
    private boolean isStopped() {
        if (getPlayState() != PS_STOPPED) {
            JOptionPane.showMessageDialog(this, "Stop the simulation first.", "Parameters",
                    JOptionPane.INFORMATION_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Reads the parameters from the file (the manager shows its warnings) and rebuilds the
     * parameter tabs.
     */
    public void loadParameters(File pFile) {
        if (!isStopped()) {
            return;
        }
        InitValuesManager lIVM = this.guiStateXT.getFoundation().getInitValuesManager();
        try {
            // Any exception is caught and shown in a dialog instead of reaching the menu action.
            lIVM.readValuesFromFile(pFile.getPath());
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, "Loading " + pFile + " failed:\n" + e, "Parameters",
                    JOptionPane.ERROR_MESSAGE);
        }
        // Runs after a failed read as well, so the tabs show whatever values the manager holds
        // afterwards.
        buildModelInspector();
    }

    /**
     * Has no play-state check, so it writes the current values even while a run is going.
     */
    public void saveParameters(File pFile) {
        try {
            this.guiStateXT.getFoundation().getInitValuesManager().writeValuesToFile(pFile.getPath());
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, "Saving " + pFile + " failed:\n" + e, "Parameters",
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Takes effect at the next start.
     */
    public void setResultFileMode(ProbeManager.FileMode pMode) {
        ((SimStateXT) this.guiStateXT.state).setNextFileMode(pMode);
    }
}
