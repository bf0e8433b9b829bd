package de.zenrara.lagom.toolbox;

import java.io.Serializable;

/**
 * Base of every probe. A probe shows the values of one agent through its public getters; the
 * getters declared in the probe class itself are offered in the diagrams, those annotated with
 * WriteToFile are written to the result files.
 */
public abstract class ProbeBase implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * The id of the agent behind the probe; probes of agents without id return 0.
	 */
	public long getId()
	{
		return 0;
	}
}
