package de.zenrara.lagom.toolbox.io;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Lines of text. Added text is appended to the open last line; a line feed, given as "\n" or by
 * addLF, closes it.
 */
public class TextBuffer implements Iterable<String>
{
	protected LinkedList<String> lines = new LinkedList<String>();
	protected StringBuilder openLine = new StringBuilder();

	public void addText(String pText)
	{
		String[] lParts = pText.split("\n", -1);
		openLine.append(lParts[0]);
		for (int iPart = 1; iPart < lParts.length; iPart++)
		{
			addLF();
			openLine.append(lParts[iPart]);
		}
	}

	public void addLF()
	{
		lines.add(openLine.toString());
		openLine.setLength(0);
	}

	/**
	 * Adds the texts as one line, separated by tabs.
	 */
	public void addTabSeparatedLine(String... pTexts)
	{
		addText(String.join("\t", pTexts));
		addLF();
	}

	/**
	 * @return the number of lines, the open line included if it holds text
	 */
	public int size()
	{
		return asList().size();
	}

	public List<String> asList()
	{
		LinkedList<String> lLines = new LinkedList<String>(lines);
		if (openLine.length() > 0)
			lLines.add(openLine.toString());
		return lLines;
	}

	@Override
	public Iterator<String> iterator()
	{
		return asList().iterator();
	}

	public void clear()
	{
		lines.clear();
		openLine.setLength(0);
	}

	/**
	 * @return all lines joined by line feeds
	 */
	public String getPlainBuffer()
	{
		return String.join("\n", asList());
	}

	/**
	 * Replaces the buffer by the lines of the file.
	 */
	public void readFromFile(String pFileName) throws IOException
	{
		clear();
		try (BufferedReader lReader = new BufferedReader(new FileReader(pFileName)))
		{
			String lLine;
			while ((lLine = lReader.readLine()) != null)
				lines.add(lLine);
		}
	}

	public void writeBufferToFile(String pFileName) throws IOException
	{
		try (PrintWriter lWriter = new PrintWriter(new FileWriter(pFileName)))
		{
			for (String lLine : asList())
				lWriter.println(lLine);
		}
	}
}
