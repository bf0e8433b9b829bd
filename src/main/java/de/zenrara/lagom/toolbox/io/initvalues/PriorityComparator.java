/*
 * Orders InitValueInfo objects by descending priority: a higher getPriority() comes first, and
 * equal priorities compare as 0.
 */
package de.zenrara.lagom.toolbox.io.initvalues;

import java.util.Comparator;

public class PriorityComparator implements Comparator<InitValueInfo> 
{
    @Override
    public int compare(InitValueInfo pO1, InitValueInfo pO2) 
    {
		if (pO1.getPriority() < pO2.getPriority())
			return 1;
		else if (pO1.getPriority() == pO2.getPriority())
			return 0;
		else
			return -1;
    }
}
