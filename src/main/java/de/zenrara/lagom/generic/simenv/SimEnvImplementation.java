/*
 * Connects this model to the simulation environment: the base class obtains its Foundation from
 * createFoundation, built from the given seed and probe manager. main passes this implementation
 * and the arguments to the base class's main.
 */
package de.zenrara.lagom.generic.simenv;

import de.zenrara.lagom.framework.FoundationBase;
import de.zenrara.lagom.generic.Foundation;
import de.zenrara.lagom.simenv.SimEnvImpBase;
import de.zenrara.lagom.toolbox.io.probevalues.ProbeManager;

public class SimEnvImplementation
	extends SimEnvImpBase
{
	@Override
	public FoundationBase createFoundation(final int pSeed, final ProbeManager pPM)
	{
		return new Foundation(pSeed, pPM);
	}

	public static void main(final String[] args)
	{
		main(new SimEnvImplementation(), args);
	}
}
