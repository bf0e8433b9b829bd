/*
 * Answers the modal dialogs the tests open. A single daemon thread wakes every 100 ms and, on the
 * event thread, walks the components of every showing JDialog. It records the text of any
 * JOptionPane with a String message, sets every combo box to comboIndex and clicks the button
 * labelled OK. Tests set comboIndex before the action that opens a dialog and read the recorded
 * texts through allMessages. The static openGUI and closeGUI helpers start the answerer, build the
 * GUI and its state directory on the event thread, and shut the GUI down again.
 */
package sim.display;

import de.zenrara.lagom.generic.mason.GUIStateImplementation;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Assume;

/**
 * Answers the modal dialogs the GUI opens during a test: picks the given entry of a combo box,
 * notes the message and presses OK.
 */
public class DialogAnswerer extends Thread {

    /**
     * Created lazily by get, whose synchronization keeps two callers from starting two polling
     * threads.
     */
    private static DialogAnswerer instance;

    /**
     * Written on the event thread and read from test threads, so each access locks the list
     * itself.
     */
    public final List<String> messages = new ArrayList<>();
    /**
     * Volatile, because the test thread sets it and the event thread reads it.
     */
    public volatile int comboIndex = 0;

    /**
     * A daemon thread, so its endless loop does not keep the JVM alive after the tests; the
     * constructor starts it at once.
     */
    private DialogAnswerer() {
        setDaemon(true);
        start();
    }

    /**
     * @return the one answerer of the test run
     */
    public static synchronized DialogAnswerer get() {
        if (instance == null) {
            instance = new DialogAnswerer();
        }
        return instance;
    }

    @Override
    public void run() {
        // The loop ends only when sleep or invokeAndWait throws, for example on interruption.
        while (true) {
            try {
                Thread.sleep(100);
                // A modal dialog shown from the event thread runs a nested event loop, so this
                // task still gets to run while the dialog waits.
                SwingUtilities.invokeAndWait(new Runnable() {
                    @Override
                    public void run() {
                        for (Window lWindow : Window.getWindows()) {
                            if (lWindow instanceof JDialog && lWindow.isShowing()) {
                                answer((JDialog) lWindow);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                return;
            }
        }
    }

    /**
     * A depth-first walk in component order. After clicking OK, the return leaves only the current
     * container's loop, and the enclosing calls go on with their remaining components.
     */
    private void answer(Container pContainer) {
        for (Component lComponent : pContainer.getComponents()) {
            // Only String messages are recorded; other message objects are skipped.
            if (lComponent instanceof JOptionPane && ((JOptionPane) lComponent).getMessage() instanceof String) {
                synchronized (this.messages) {
                    this.messages.add((String) ((JOptionPane) lComponent).getMessage());
                }
            }
            if (lComponent instanceof JComboBox) {
                ((JComboBox<?>) lComponent).setSelectedIndex(this.comboIndex);
            }
            // The button is matched by its exact text "OK".
            if (lComponent instanceof AbstractButton && "OK".equals(((AbstractButton) lComponent).getText())) {
                ((AbstractButton) lComponent).doClick();
                return;
            }
            if (lComponent instanceof Container) {
                answer((Container) lComponent);
            }
        }
    }

    public String allMessages() {
        synchronized (this.messages) {
            return this.messages.toString();
        }
    }

    /**
     * Opens the GUI program as its main does, keeping the diagram states in pStateDirectory; skips
     * the test without a display.
     */
    public static GUIStateImplementation openGUI(File pStateDirectory) throws Exception {
        // Assume marks the test as skipped, not failed, when no display is available.
        Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        // The directory is set before the GUI is built, so the diagrams it creates use it from the
        // start.
        ProbeDisplayHandler.stateDirectory = pStateDirectory;
        get();
        final GUIStateImplementation[] lGUI = new GUIStateImplementation[1];
        // The GUI is built on the event thread, and the one-element array carries it out of the
        // lambda.
        SwingUtilities.invokeAndWait(() -> lGUI[0] = new GUIStateImplementation());
        return lGUI[0];
    }

    public static void closeGUI(final GUIStateImplementation pGUI) throws Exception {
        // gui stays null when openGUI was skipped, and @AfterClass still runs in that case.
        if (pGUI != null) {
            SwingUtilities.invokeAndWait(() -> {
                pGUI.console.pressStop();
                pGUI.quit();
                pGUI.console.dispose();
            });
        }
    }
}
