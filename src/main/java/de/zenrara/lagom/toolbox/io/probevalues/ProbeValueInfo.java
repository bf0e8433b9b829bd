/*
 * Describes one probe value: a @WriteToFile getter method bound to the probe instance it is read
 * from. The constructor derives the value's type from the getter's return type and a short
 * variable name from the method name. The accessors read the getter's annotations for its UI name,
 * tooltip, matrix description and file mode, and invokeGetter reads the current value by calling
 * the getter on the probe.
 */
package de.zenrara.lagom.toolbox.io.probevalues;

import de.zenrara.lagom.annotations.Description;
import de.zenrara.lagom.annotations.MatrixDescription;
import de.zenrara.lagom.annotations.NameInUI;
import de.zenrara.lagom.annotations.SimEnvResult;
import de.zenrara.lagom.annotations.WriteToFile;
import de.zenrara.lagom.toolbox.ProbeBase;
import de.zenrara.lagom.toolbox.io.ValueInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Class representing a probe value. One could decide for each probe value to which file it should be 
 * written. Currently there are three possibilities: Single file (write all probe-values in one file), 
 * one file for each Probe (so that each file contains only data of one probe), and not writing anywhere
 * 
 */
public class ProbeValueInfo extends ValueInfo
{
	
	// ===============================================================

	protected Method getter = null;
	protected ProbeBase probe = null;
	protected String variableName = null;
	
	// ===============================================================

	public ProbeValueInfo( ProbeBase pProbe, Method pMethod )
	{
		this.getter = pMethod;
		this.probe = pProbe;
		// Picks the Type whose field class equals the getter's return type; if several match the
		// last one wins, and if none matches this.type is left unchanged.
		for( Type lType : Type.values()) 
		{
			if ( pMethod.getReturnType().equals(lType.getFieldClass()))
			this.type	= lType;
		}
		this.variableName = getter.getName();
		// Strips a "get" or "is" prefix, so getTemperature gives Temperature and isRunning gives
		// Running, while other names stay whole; ProbeManager uses this name in per-element CSV
		// headers.
		if( this.variableName.startsWith("get"))
			this.variableName = this.variableName.substring(3);
		else if( this.variableName.startsWith("is"))
			this.variableName = this.variableName.substring(2);
	}
	
	// ===============================================================
	// Accessors
	// ===============================================================

    @SuppressWarnings("unchecked")
	public <T> T invokeGetter() throws IllegalArgumentException, IllegalAccessException, InvocationTargetException
    {
        // Calls the getter with no arguments; the cast to T is unchecked, so a wrong T only fails
        // where the caller uses the result.
        return (T) this.getter.invoke(this.probe, (Object[])null );
    }

	// ===============================================================

	public String getVariableName() {
		return variableName;
	}

	// ===============================================================
	
	public boolean checkFileModeAnnotation( ProbeManager.FileMode pFileMode )
	{
		// The annotation is present because ProbeWrapper only builds infos for @WriteToFile
		// methods.
		WriteToFile.FileMode lAnnotatedFileMode = this.getter.getAnnotation(WriteToFile.class).fileMode();
		// ALL matches SINGLE and MULTIPLE but never NO_FILE; any other annotated mode must equal
		// the manager's mode, so NO_FILE always gives false.
		if( lAnnotatedFileMode == WriteToFile.FileMode.ALL
		 &&	pFileMode != ProbeManager.FileMode.NO_FILE )
				return true;
	    switch(pFileMode)
	    {
	    case SINGLE:
			if( lAnnotatedFileMode == WriteToFile.FileMode.SINGLE )
		    	return true;
	    	else
	    		return false;
	    case MULTIPLE:
			if( lAnnotatedFileMode == WriteToFile.FileMode.MULTIPLE )
		    	return true;
	    	else
	    		return false;
	    default:
	    	return false;
	    }
	}

	// ---------------------------------------------------------------
	
	public SimEnvResult getSimEnvResultAnnotation() {
		// Null when the getter has no SimEnvResult annotation.
		return this.getter.getAnnotation( SimEnvResult.class );
	}

	// ===============================================================

	public String getNameInUI() 
	{ 
		return getNameInUI( this.getter );
	}

	// ---------------------------------------------------------------

	public static String getNameInUI( Method pMethod ) 
	{ 
		// A NameInUI annotation overrides the derived name.
		if( pMethod.getAnnotation(NameInUI.class) != null ) 
		{
			return pMethod.getAnnotation( NameInUI.class ).value();
		}
		// Without NameInUI, the "get" or "is" prefix is dropped, e.g. "getPrice" gives "Price" and
		// "isActive" gives "Active".
		if( pMethod.getName().startsWith("is"))
			return pMethod.getName().substring(2);
		return pMethod.getName().substring(3);
	}
	
	// ---------------------------------------------------------------
	
	public String getToolTipText() 
	{
		if( this.getter.getAnnotation(Description.class) != null) 
		{
			return this.getter.getAnnotation(Description.class).value();
		}
		// A getter without Description gives an empty tooltip rather than null.
		return "";
	}

	// ---------------------------------------------------------------
	
	public MatrixDescription getMatrixDescription() 
	{
		// Null when the getter has no MatrixDescription annotation.
		return this.getter.getAnnotation(MatrixDescription.class);
	}
	
	// ===============================================================

	public ProbeBase getProbe() 
	{
		return probe;
	}

	// ===============================================================

	public Method getGetter() {
		return getter;
	}
}
