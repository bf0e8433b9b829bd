/*
 * Collects the @InitValue fields of every registered InitValuesBase instance into a map keyed by
 * value ID, and uses that map to write all values to a CSV file or to set them from one. The map
 * is rebuilt at registration and at the start of each write and read, so instances added later are
 * picked up. A read feeds each CSV entry to the matching field, then checks required and mutually
 * excluded values, applies defaults and runs the instances' validation. Problems found along the
 * way are gathered in a text buffer and shown at the end as one warning dialog, or printed when no
 * display is available.
 */
package de.zenrara.lagom.toolbox.io.initvalues;

import de.zenrara.lagom.annotations.InitValue;
import de.zenrara.lagom.exceptions.ParameterParserException;
import de.zenrara.lagom.exceptions.ValueValidationException;
import de.zenrara.lagom.toolbox.io.TextBuffer;

import java.awt.HeadlessException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Gathers all annotated init values, writes them to a csv file and
 * changes the variables from a csv file
 * 
 */
public class InitValuesManager 
{
	/**
	 * Caps the warning dialog: at most this many buffered lines are shown, and a list of missing
	 * parameters that would push the dialog past it is replaced by a one-line count.
	 */
	static final int MAX_WARNING_DIALOG_LINES = 26;
	/**
	 * Registered instances in registration order; the map is rebuilt from these, and
	 * initialization, validation and missing-value calculation visit them in this order.
	 */
	protected LinkedList<InitValuesBase> initValuesClassInstances = new LinkedList<InitValuesBase>();
	/**
	 * Value ID to its field info; a later field with the same ID replaces an earlier one, since
	 * put overwrites.
	 */
	protected HashMap<String,InitValueInfo> initValueMap = new HashMap<String,InitValueInfo>();
	/**
	 * Lines for the end-of-read dialog; cleared at the start of each read, so only that read's
	 * messages are shown.
	 */
	protected TextBuffer errorMessages = new TextBuffer ();
	
	public void addListener(InitValuesBase pInstance )
	{
		this.initValuesClassInstances .add(pInstance);
        // Each newly registered instance gets a shift 0.0001 lower than the one before: the first
        // gets 0, the second -0.0001, the third -0.0002.
        pInstance.changeAdjustPriority(this.actualPriorityShift);
        this.actualPriorityShift -= 0.0001;
		// A bad exclude reference is only printed here, so the instance stays registered;
		// writeValuesToFile and readValuesFromFile rebuild the map and throw the same error.
		try {
			this.generateMapFromAnnotations();
		} catch (ParameterParserException e) {
			e.printStackTrace();
		}
	}
	
	// -----------------------------------------------------

	public void initClassInstances()
	{
		for( InitValuesBase lInstance : this.initValuesClassInstances ) {
			lInstance.setArrayValues();
		}
	}
	

	// -----------------------------------------------------

	public void generateMapFromAnnotations() throws ParameterParserException
	{
		// Cleared first so the map holds exactly the fields of the current instances, with no
		// entries left from an earlier build.
		this.initValueMap.clear();
		for( InitValuesBase lInstance : this.initValuesClassInstances )
		{
			Class<? extends InitValuesBase> lInstanceClass = lInstance.getClass();
			// getDeclaredFields returns only fields declared in the runtime class itself, so
			// annotated fields inherited from a superclass are not collected.
			Field[] lFields = lInstanceClass.getDeclaredFields();
			
			for( Field lField : lFields )
			{
				InitValue lIVAnnotation = lField.getAnnotation( InitValue.class );
				if( lIVAnnotation != null )
				{
					InitValueInfo lIVInfo = new InitValueInfo( lInstance, lField );
					this.initValueMap.put( lIVInfo.getID(), lIVInfo );
				}
			}
		}
		
		// Second step: Test that the excluded ids exist
		for( InitValueInfo lIVI : this.initValueMap.values() )
		{
			// Runs after all instances are collected, because an exclude may name a field of
			// another instance; passing this check lets readValuesFromFile look up excluded
			// entries without a null check.
			if( lIVI.getExclude() != null 
				&& !this.initValueMap.containsKey(lIVI.getExcludeID()))
			{
				throw new ParameterParserException("unknown excluded parameter " + lIVI.getExcludeID());
			}
		}
	}
	
	// =====================================================
	
	public void writeValuesToFile( String pFileName ) throws ParameterParserException, IOException, IllegalArgumentException, IllegalAccessException, InvocationTargetException
	{
		if( pFileName == null || pFileName.equals(""))
		{
			throw new IllegalArgumentException("Invalid file name");
		}

		this.generateMapFromAnnotations();

		LinkedList<InitValueInfo> lInitValueInfos = new LinkedList<InitValueInfo>(this.initValueMap.values());
		// PriorityComparator sorts highest priority first, so for example priorities 2, 5, 1 are
		// written as 5, 2, 1.
		Collections.sort(lInitValueInfos, new PriorityComparator());
		
		InitValuesFileWriterCSV  fileWriter = new InitValuesFileWriterCSV ();

		for( InitValueInfo lIVI : lInitValueInfos )
		{
			fileWriter.writeValue(lIVI);
		}
		// writeValue only buffers; nothing reaches the file until this call.
		fileWriter.writeBufferToFile( pFileName );
	}

	// =====================================================
	
	public void readValuesFromFile( String pFileName ) throws ParameterParserException, IOException, IllegalArgumentException, IllegalAccessException, InvocationTargetException, ValueValidationException
	{
		if( pFileName == null || pFileName.equals(""))
		{
			throw new IllegalArgumentException("Invalid file name");
		}
		this.errorMessages.clear();

		this.generateMapFromAnnotations();
		
		InitValuesFileReaderCSV  fileReader = new InitValuesFileReaderCSV ( pFileName, this );

		InitValuesFileReaderCSV.ValueIDWithParamaters lValueIDAndParameters;
		// Reads entries until the reader returns null; an ID with no matching field is noted for
		// the dialog and skipped rather than stopping the read.
		do{
			lValueIDAndParameters = fileReader.getNextInitValueID();
			if( lValueIDAndParameters != null )
			{
				InitValueInfo lIVI = this.initValueMap.get(lValueIDAndParameters.valueID);
				if( lIVI == null )
				{
					this.addToMessageDialog( "The variable " + lValueIDAndParameters.valueID + " doesn't exist\n" );
				}
				else {
					fileReader.readInitValue(lIVI, lValueIDAndParameters.parameters);
				}
			}
		} while( lValueIDAndParameters != null );
		
		String notFoundString = "The following parameters were not found in the csv file:\n";
		int lNumNotFound = 0;
		// Runs after the whole file is read, so isSetterWasCalled tells whether the file set each
		// value.
		for( InitValueInfo lIVI : this.initValueMap.values() )
		{
			if( lIVI.getRequired() )
			{
				if( !lIVI.isSetterWasCalled() )
				{
					// A required value missing from the file aborts the read before any dialog is
					// shown; values checked earlier in this loop may already have been set to
					// defaults.
					throw new ValueValidationException( lIVI.getID() + " not found in file");
				}
			}
			
			if( lIVI.isSetterWasCalled() && lIVI.getExclude() != null )
			{
				InitValueInfo lExcludedIVI = this.initValueMap.get(lIVI.getExcludeID());
				// Setting both a value and the one it excludes is an error; this lookup cannot
				// return null because generateMapFromAnnotations already checked that every
				// excluded ID exists.
				if( lExcludedIVI.isSetterWasCalled() )
				{
					throw new ValueValidationException( "Excluded parameter " + lIVI.getExcludeID() + " was found in file.");
				}
			}
			// A missing value is listed only if it asks for a warning and is not read-only; with
			// an exclusion partner it is listed only when the partner was not set either, since
			// the partner stands in for it.
			if( lIVI.showWarningIfMissing() && !lIVI.isSetterWasCalled() && !lIVI.isReadOnly())
			{
				if( lIVI.getExclude() != null )
				{
					InitValueInfo lExcludedIVI = this.initValueMap.get(lIVI.getExcludeID());
					if( !lExcludedIVI.isSetterWasCalled() )
					{
						notFoundString += lIVI.getID() + "\n"; 
						lNumNotFound++;
					}
				}
				else {
					notFoundString += lIVI.getID() + "\n"; 
					lNumNotFound++;
				}
			}
			
			if( !lIVI.isSetterWasCalled() )
			{
				if( lIVI.setToDefaultIfMissing() )
				{
					lIVI.setToDefault();
				}
			}
		}
		if( lNumNotFound > 0 )
		{
			// The 2 allows for the heading and a separating blank line; for example 20 missing
			// values with 5 buffered lines gives 27 > 26, so only the count is shown.
			if( lNumNotFound + this.errorMessages.size() + 2 > MAX_WARNING_DIALOG_LINES )
			{
				notFoundString = "The values of " + lNumNotFound + " parameters are not found in the csv file";
			}
			else if( this.errorMessages.size() > 0 )
			{
				this.addToMessageDialog("\n");
			}
			this.addToMessageDialog(notFoundString);
		}
		
		// Validation runs after defaults are applied, so it sees the final values; its warnings
		// are added to the dialog instead of being thrown.
		List<String> lValidationWarnings = this.validate();
        if( !lValidationWarnings.isEmpty())
        {
			if( this.errorMessages.size() > 0 )
			{
				this.addToMessageDialog("\n");
			}
        	this.addToMessageDialog("InitValue Validation Warnings:\n");
        	for( String lWarning : lValidationWarnings)
        	{
        		this.addToMessageDialog(lWarning + "\n");
        	}
        }
		this.showMessageDialog();
	}
	
	// =====================================================
	
    public void calculateMissingValues()
    {
        for( InitValuesBase lInstance : this.initValuesClassInstances )
            lInstance.calculateMissingValues();
    }
	
    // =====================================================
    
    public List<String> validate() throws ValueValidationException
    {
        // One list is shared by all instances, which append their warnings in registration order.
        List<String> lWarnings = new LinkedList<String>();
        
        for( InitValuesBase lInstance : this.initValuesClassInstances )
            lInstance.validate(lWarnings);
        
        return lWarnings;
    }
    
	// =====================================================
	
	public void addToMessageDialog( String pMessage )
	{
		this.errorMessages .addText(pMessage);
	}
	
	public void showMessageDialog()
	{
		// Lines past MAX_WARNING_DIALOG_LINES are counted but not shown; for example 30 lines show
		// the first 26 followed by "+ additional 4 messages...".
		if (this.errorMessages .size() > 0) {
			String lErrorMessageText = "";
			int lLineNr = 0;
			for( String lLine : this.errorMessages.asList() )
			{
				if( lLineNr < MAX_WARNING_DIALOG_LINES)
				{
					lErrorMessageText += lLine + "\n";
				}
				lLineNr++;
			}
			if( lLineNr > MAX_WARNING_DIALOG_LINES)
			{
				lErrorMessageText += "\n+ additional " + (lLineNr - MAX_WARNING_DIALOG_LINES) + " messages...";
			}
			// JOptionPane throws HeadlessException when no display is available, so the text goes
			// to standard output instead.
			try {
				JOptionPane.showMessageDialog(null, lErrorMessageText, "", JOptionPane.WARNING_MESSAGE);
			} catch (HeadlessException e) {
				System.out.println( lErrorMessageText );
			}
		}
	}

	// =====================================================
	// Getters for other managers
	// =====================================================
	
	public List<InitValueInfo> getInitValueInfos()
	{
		// Returns a new list, so callers can reorder it without touching the map; the
		// InitValueInfo objects themselves are shared.
		return new LinkedList<InitValueInfo>(this.initValueMap.values());
	}
	
	// =====================================================
	// Special methods for development
	// =====================================================
    
    /**
     * For development process. The method must be called after
     * the dialog was created. It prints a message out on the
     * console if the InitValue has a TabFilter, but the field
     * wasn't added to any tab
     */
    public void checkThatAllParametersAreTabbed()
    {
        for( InitValueInfo lInitValueInfo : this.initValueMap.values())
        {
        	// An empty tab filter means the value belongs to no tab, so only values whose filter
        	// no tab took are reported.
        	if( !lInitValueInfo.getTabFilter().equals("") 
        		&& !lInitValueInfo.isAddedToTab() )
        	{
        		System.out.println( "InitValue: " + lInitValueInfo.getID() + " didn't found tab " + lInitValueInfo.getTabFilter());
        	}
        }
    }
    
    /**
     * Shift given to the next registered instance; starts at 0 and drops by 0.0001 per addListener
     * call.
     */
    double actualPriorityShift = 0;
}
