/*
 * A CSV writer that sends text straight to a buffered file opened in the constructor, replacing
 * any existing file of that name; close must be called to flush and release it.
 */
package de.zenrara.lagom.toolbox.io.probevalues;

import de.zenrara.lagom.toolbox.io.FileWriterCSV;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class ProbeFileWriterCSV extends FileWriterCSV
{
	protected PrintWriter out;
	
	ProbeFileWriterCSV(String fileName) throws IOException {
		this.out = new PrintWriter( new BufferedWriter( new FileWriter( fileName ) ) );
	}

	public void addText( String pAdditionalText )
	{
		this.out.append( pAdditionalText );
	}

	
	public void close() 
	{
		this.out.close();
	}
}
