package de.zenrara.lagom.framework;

import de.zenrara.lagom.exceptions.ValueValidationException;
import de.zenrara.lagom.toolbox.io.initvalues.InitValuesManager;
import de.zenrara.lagom.toolbox.io.probevalues.ProbeManager;

import java.util.List;

/**
 * Base of a model: it holds the init values and the probe manager, builds the economy from the
 * init values at init and advances it one period at a time.
 */
public abstract class FoundationBase
{
	protected final int seed;
	protected final ProbeManager probeManager;
	protected InitValuesManager initValuesManager;

	public FoundationBase(int pSeed, ProbeManager pProbeManager)
	{
		this.seed = pSeed;
		this.probeManager = pProbeManager;
	}

	public InitValuesManager getInitValuesManager()
	{
		return initValuesManager;
	}

	public ProbeManager getProbeManager()
	{
		return probeManager;
	}

	/**
	 * Builds the model from the init values and registers its probes.
	 * 
	 * @return the messages of the initialisation, e.g. validation warnings
	 */
	public abstract List<String> init() throws ValueValidationException;

	/**
	 * Removes the model and its probes.
	 */
	public abstract void deinit();

	public abstract void advanceOnePeriod();

	public abstract boolean useProfiler();
}
