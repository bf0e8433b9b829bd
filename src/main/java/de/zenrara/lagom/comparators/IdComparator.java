package de.zenrara.lagom.comparators;

import de.zenrara.lagom.toolbox.ProbeBase;

import java.util.Comparator;

/**
 * Sorts probes by the id of their agent, ascending.
 */
public class IdComparator implements Comparator<ProbeBase>
{
	@Override
	public int compare(ProbeBase pProbe1, ProbeBase pProbe2)
	{
		return Long.compare(pProbe1.getId(), pProbe2.getId());
	}
}
