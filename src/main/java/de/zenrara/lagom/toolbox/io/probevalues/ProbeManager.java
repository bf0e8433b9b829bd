/*
 * Tracks registered probes and writes the values of their @WriteToFile getters to CSV files in one
 * of three modes: one shared file per run, one file per probe inside a per-run directory, or no
 * file. Each probe sits in a ProbeWrapper that holds its value infos and, in multiple mode, its
 * own writer. The expected order is setFileMode, then newRun to open the run's file or directory,
 * then writeProbes for each sample, then closeAll or another newRun to close the writers.
 * Iterating the manager yields every probe value of every probe in registration order.
 */
package de.zenrara.lagom.toolbox.io.probevalues;

import de.zenrara.lagom.annotations.WriteToFile;
import de.zenrara.lagom.toolbox.ProbeBase;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.AbstractList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;

import javax.swing.JOptionPane;

public class ProbeManager implements Iterable<ProbeValueInfo>
{
	/**
	 * Selects the output writeProbes uses; a value is written only if its WriteToFile annotation
	 * matches the mode, as decided by ProbeValueInfo.checkFileModeAnnotation.
	 */
	static public enum FileMode {
	    SINGLE,
	    MULTIPLE,
	    NO_FILE
	}

	// =====================================================================
    // A wrapper Class connecting the probe instance with its probe Values and
    // values classes
    // =====================================================================

    public class ProbeWrapper
    {

        private final ProbeBase probe;

        private final LinkedList<ProbeValueInfo> probeValueInfos;

        /**
         * Per-probe writer for multiple mode; null until the first write of a run and again after
         * closeFile.
         */
        private ProbeFileWriterCSV  probeOut = null;
                
        ProbeWrapper(ProbeBase pProbe)
        {
            this.probe = pProbe;
            this.probeValueInfos = this.generateProbeValues(pProbe);
        }

        private LinkedList<ProbeValueInfo> generateProbeValues(ProbeBase pProbe)
        {
            LinkedList<ProbeValueInfo> lPVIs = new LinkedList<ProbeValueInfo>();
            Class<? extends ProbeBase> lInstanceClass = pProbe.getClass();
            // getDeclaredMethods returns only methods declared in the probe's runtime class, in no
            // specified order, so inherited annotated getters are not found and column order is
            // not fixed by declaration order.
            Method[] lMethods = lInstanceClass.getDeclaredMethods();

            for (Method lMethod : lMethods)
            {
                WriteToFile lWriteToFile = lMethod.getAnnotation(WriteToFile.class);
                if (lWriteToFile != null)
                {
                    lPVIs.add(new ProbeValueInfo(pProbe, lMethod));
                }
            }
            return lPVIs;
        }

        public ProbeBase getProbe()
        {
            return this.probe;
        }

        public AbstractList<ProbeValueInfo> getProbeValueInfos()
        {
            return this.probeValueInfos;
        }

        private void openFile( String pFileName )
        {
			// Expects no open writer; closeFile resets the field so a later run can open a new
			// one.
			assert this.probeOut == null;
			try {
				this.probeOut = new ProbeFileWriterCSV( pFileName );
				this.probeOut.setMatrixInOneRow( true );

				for (ProbeValueInfo pvi : this.probeValueInfos ) {
					// Header columns are made only for values matching the current mode, the same
					// filter writeValuesToFile applies, so header and data rows have the same
					// columns.
					if( pvi.checkFileModeAnnotation( fileMode )) {
						int lSize = pvi.getSize();
						// A single value takes one column headed by its UI name; a value of size n
						// takes n columns, for example size 3 for variable Temp gives "Temp 1",
						// "Temp 2", "Temp 3".
						if( lSize == 1 ) {
							this.probeOut.addTextAndSep(pvi.getNameInUI());
						}
						else {
							for( int iSize=0 ; iSize < lSize; iSize++ )
								this.probeOut.addTextAndSep( pvi.getVariableName()+ " " + (iSize+1) );
						}
					}
				}
				this.probeOut.addLineFeed();
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
        
        public void closeFile()
        {
        	// A wrapper with no open file is left as is, so closeAll and removeProbe can call this
        	// for every wrapper.
        	if( this.probeOut != null ) {
        		this.probeOut.close();
        		this.probeOut = null;
        	}
        }
        
        public void writeValuesToFile( File pMultipleDir )
        {
        	try {
        		// Opened on the first write of a run, as a file named after the probe's toString()
        		// inside the run directory.
        		if( this.probeOut == null )
        			this.openFile( pMultipleDir.getAbsolutePath() + File.separator + probe.toString() + ".csv" );
        		for( ProbeValueInfo pvi : this.probeValueInfos )
        		{
        			if( pvi.checkFileModeAnnotation(fileMode) )
        				this.probeOut.writeValue( pvi );
        		}
        		// Each call appends exactly one data row.
        		this.probeOut.addLineFeed();
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    }

    // Field with all probe instances
    protected LinkedHashSet<ProbeWrapper> probeInstances = new LinkedHashSet<ProbeManager.ProbeWrapper>();
    /**
     * Shared writer for single mode, opened by newRun.
     */
    protected ProbeFileWriterCSV singleOut;
    /**
     * Run directory for multiple mode, created by newRun; wrappers put their files here.
     */
    protected File multipleDir;
    protected FileMode fileMode;
    
    public ProbeManager()
    {
        super();
        this.singleOut = null;
		this.multipleDir = null;
		// Starts in NO_FILE, so writeProbes writes nothing until a mode is set and newRun opens
		// its output.
		this.fileMode = FileMode.NO_FILE;
    }

    
    // =====================================================================

    public ProbeBase addProbe(ProbeBase pProbe)
    {
        // ProbeWrapper does not override equals, so registering the same probe twice adds a second
        // wrapper.
        this.probeInstances.add(new ProbeWrapper(pProbe));
        return pProbe;
    }

    public void removeProbe(ProbeBase pProbe)
    {
    	ProbeWrapper lToRemove = null;
        for (ProbeWrapper lWrapper : this.probeInstances )
        {
            // Matches by the probe's equals and stops at the first match; its file is closed
            // before removal so no writer stays open.
            if (lWrapper.getProbe().equals(pProbe))
            {
            	lWrapper.closeFile();
                lToRemove = lWrapper;
                break;
            }
        }
        if( lToRemove != null )
        {
        	this.probeInstances.remove(lToRemove);
        }
        else 
        {
        	throw new IllegalArgumentException("Probe not registered");
        }
    }

    public void removeAllProbes()
    {
    	// Closed before clearing, because after clear the wrappers and their open writers would no
    	// longer be reachable.
    	closeAll();
        this.probeInstances.clear();
    }
    
    // ===============================================================
    
    /**
     * Writes the current probe values
     */
    public void writeProbes()
    {
		// Each mode writes only once newRun has opened its output; before that the call does
		// nothing.
		if ((this.fileMode == FileMode.SINGLE) && this.singleOut != null)
        {
			writeProbesToSingleFile();
		}
        if ((this.fileMode == FileMode.MULTIPLE) && this.multipleDir != null)
        {
            for (ProbeWrapper lWrapper : this.probeInstances)
            {
                lWrapper.writeValuesToFile(this.multipleDir);
            }
		}
    }

	// ---------------------------------------------------------------
	
	private void writeProbesToSingleFile() {

		try {
			// Each call appends one block: a separator line, then for each probe a header with its
			// toString(), then each matching value's UI name and value followed by a blank line.
			this.singleOut.addTextAndSep( "//");
			this.singleOut.addTextAndLF( "============================================================" );
		    for (ProbeWrapper lProbeWrapper : this.probeInstances )
		    {
		    	this.singleOut.addTextAndSep( "//");
		    	this.singleOut.addTextAndLF( "-----------------------------------------" );
		    	this.singleOut.addTextAndSep( "Probe" );
		    	this.singleOut.addTextAndLF( lProbeWrapper.getProbe().toString() );
		    	this.singleOut.addLineFeed();
		    	for( ProbeValueInfo lPVI : lProbeWrapper.getProbeValueInfos() )
		    	{
		    		if( lPVI.checkFileModeAnnotation(fileMode) ) {
				    	this.singleOut.addTextAndLF( lPVI.getNameInUI() );
				    	this.singleOut.writeValue( lPVI );
				    	this.singleOut.addLineFeed();
				    	this.singleOut.addLineFeed();
					}
		    	}
		    }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
	// ---------------------------------------------------------------
 
	public void setFileMode( FileMode pNewMode )
	{
		// Writers of the old mode are closed first; output for the new mode is opened only by the
		// next newRun.
		this.closeAll();
		this.fileMode = pNewMode;
	}
	
	// ===============================================================

	public void closeAll()
	{
		// Both the single-mode writer and every per-probe writer are closed, since either kind may
		// be open depending on the last run's mode.
		if( this.singleOut != null ) {
			this.singleOut.close();
			this.singleOut = null;
		}
		for( ProbeWrapper lWrapper : this.probeInstances )
		{
			lWrapper.closeFile();
		}
	}
	
	// ===============================================================

	public void newRun()
    {
        // Output goes under the process's working directory.
        File currentDir = new File( "." ); 
        // The previous run's files are closed before new ones are opened.
        this.closeAll();
        if( this.fileMode == FileMode.SINGLE )
        {
    		try {
				// The name carries the current Date text with colons replaced by dots, since
				// colons are not allowed in file names on some systems; Date text has one-second
				// resolution, so two runs in the same second share a name.
				this.singleOut = new ProbeFileWriterCSV( currentDir.getCanonicalPath() + File.separator + "Results " + new Date().toString().replace(":", ".") + ".csv" );
			} catch (IOException e) 
			{
				// On failure singleOut stays null, as closeAll left it, so writeProbes writes
				// nothing for this run.
				JOptionPane .showMessageDialog( null, e.toString(), "IOException", JOptionPane.ERROR_MESSAGE );
				e.printStackTrace();
			}
        } 
        else if( this.fileMode == FileMode.MULTIPLE  )
        {
    		try {
				this.multipleDir = new File( currentDir.getCanonicalPath() + File.separator +
						  "Results " + new Date().toString().replace(":", ".") );
			} catch (IOException e) 
			{
				JOptionPane .showMessageDialog( null, e.toString(), "IOException", JOptionPane.ERROR_MESSAGE );
				e.printStackTrace();
			}
			// Only the directory is created here; the per-probe files inside are opened by
			// ProbeWrapper.writeValuesToFile on their first write.
			this.multipleDir .mkdir();
        }
    }
	
	// ===============================================================
	// Iterator
	// ===============================================================

	public class ProbeValueInfoIterator implements Iterator<ProbeValueInfo>
	{
		/**
		 * Walks the wrappers in registration order and, within each, its value infos, giving one
		 * flat sequence.
		 */
		Iterator<ProbeWrapper> iterProbeWrappers; 
		ProbeWrapper actualWrapper = null;
		/**
		 * Null only when there are no wrappers; hasNext treats null like an exhausted iterator.
		 */
		Iterator<ProbeValueInfo> iterProbeValueInfosOfActualWrapper;
		
		ProbeValueInfoIterator()
		{
			this.iterProbeWrappers = probeInstances.iterator();
			if( this.iterProbeWrappers.hasNext() )
			{
				this.actualWrapper = this.iterProbeWrappers.next();
				iterProbeValueInfosOfActualWrapper = this.actualWrapper.getProbeValueInfos().iterator();
			}
		}

		/* (non-Javadoc)
		 * @see java.util.Iterator#hasNext()
		 */
		
		public boolean hasNext() 
		{
			// skip wrappers without probe values
			while( iterProbeValueInfosOfActualWrapper == null || !iterProbeValueInfosOfActualWrapper.hasNext() )
			{
				// Advances to the next wrapper until one has values left; for example wrappers
				// holding 2, 0 and 1 values yield 2 values, skip the empty one, then yield 1.
				if( !iterProbeWrappers.hasNext() )
					return false;
				actualWrapper = iterProbeWrappers.next();
				iterProbeValueInfosOfActualWrapper = actualWrapper.getProbeValueInfos().iterator();
			}
			return true;
		}

		/* (non-Javadoc)
		 * @see java.util.Iterator#next()
		 */
		
		public ProbeValueInfo next() 
		{
			// Does not move to the next wrapper itself, so hasNext must be called before each next
			// to step past an exhausted wrapper.
			return iterProbeValueInfosOfActualWrapper.next();
		}

		/* (non-Javadoc)
		 * @see java.util.Iterator#remove()
		 */
		
		public void remove() 
		{
			throw new UnsupportedOperationException("ProbeValueInfoIterator doesn't support remove");
		}
		
	}

	
	public Iterator<ProbeValueInfo> iterator() {
		return new ProbeValueInfoIterator();
	}
}
