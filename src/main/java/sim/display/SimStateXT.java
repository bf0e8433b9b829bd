package sim.display;

import de.zenrara.lagom.exceptions.ValueValidationException;
import de.zenrara.lagom.framework.FoundationBase;
import de.zenrara.lagom.toolbox.io.probevalues.ProbeManager;

import java.util.List;

import sim.engine.Schedule;
import sim.engine.SimState;
import sim.engine.Steppable;

/**
 * A MASON simulation state over a foundation: one schedule step is one period of the model. The
 * foundation is created with the state, so that its init values can be edited before a run;
 * start builds the economy from them and opens the result files of the run, finish closes them.
 */
public abstract class SimStateXT extends SimState {

    private static final long serialVersionUID = 1L;

    /**
     * Schedule time of one period.
     */
    public static final double PERIOD_LENGTH = 1.0;

    protected FoundationBase foundation;
    private boolean initialized = false;
    private String initError = null;
    private ProbeManager.FileMode nextFileMode = ProbeManager.FileMode.NO_FILE;

    public SimStateXT(int pSeed) {
        super(pSeed);
        this.foundation = createFoundation(pSeed, new ProbeManager());
    }

    protected abstract FoundationBase createFoundation(int pSeed, ProbeManager pPM);

    public FoundationBase getFoundation() {
        return this.foundation;
    }

    /**
     * Builds the economy anew (the one of the last run stays until then, for the diagrams) and
     * schedules one period per step. An invalid parameter leaves the schedule empty and its
     * message in getInitError().
     */
    @Override
    public void start() {
        super.start();
        if (this.initialized) {
            this.foundation.deinit();
            this.initialized = false;
        }
        try {
            List<String> lMessages = this.foundation.init();
            for (String lMessage : lMessages) {
                System.out.println(lMessage);
            }
            this.initialized = true;
            this.initError = null;
        } catch (ValueValidationException e) {
            this.initError = e.getMessage();
            return;
        }
        this.foundation.getProbeManager().setFileMode(this.nextFileMode);
        this.foundation.getProbeManager().newRun();
        // the foundation writes the probes at the end of each period
        this.schedule.scheduleRepeating(Schedule.EPOCH, new Steppable() {
            private static final long serialVersionUID = 1L;

            @Override
            public void step(SimState pState) {
                foundation.advanceOnePeriod();
            }
        }, PERIOD_LENGTH);
    }

    @Override
    public void finish() {
        super.finish();
        this.foundation.getProbeManager().closeAll();
    }

    /**
     * Sets the result file mode that the next start gives the probe manager; a running run keeps
     * its files.
     */
    public void setNextFileMode(ProbeManager.FileMode pMode) {
        this.nextFileMode = pMode;
    }

    public boolean isInitialized() {
        return this.initialized;
    }

    /**
     * @return the message of the invalid parameter that stopped the last start, or null
     */
    public String getInitError() {
        return this.initError;
    }
}
