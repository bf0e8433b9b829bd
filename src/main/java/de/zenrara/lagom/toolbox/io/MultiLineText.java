package de.zenrara.lagom.toolbox.io;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * A text of several lines, a value type of the parameter files.
 */
public class MultiLineText implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final LinkedList<String> lines = new LinkedList<String>();

	public void addLine(String pLine)
	{
		lines.add(pLine);
	}

	public List<String> getLines()
	{
		return lines;
	}

	@Override
	public String toString()
	{
		return String.join("\n", lines);
	}
}
