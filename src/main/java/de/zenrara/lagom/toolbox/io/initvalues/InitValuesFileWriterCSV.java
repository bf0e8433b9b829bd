/*
 * Builds CSV text describing class init values in a TextBuffer and saves it to a file when
 * writeBufferToFile is called. For each writable value, writeValue adds comment lines, a header
 * line with type tag, class name and identifier, then the dimension parameters from
 * writeParameters, then the data through the superclass writeValue, and a closing line feed.
 * addText is overridden so that text sent through it lands in this buffer.
 */
package de.zenrara.lagom.toolbox.io.initvalues;

import de.zenrara.lagom.exceptions.ParameterParserException;
import de.zenrara.lagom.toolbox.io.FileWriterCSV;
import de.zenrara.lagom.toolbox.io.TextBuffer;
import de.zenrara.lagom.toolbox.io.ValueInfo;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

/**
 * This class writes class init values to a CSV text file.
 */
public class InitValuesFileWriterCSV extends FileWriterCSV
{

    protected TextBuffer  textBuffer = new TextBuffer();
    

    /**
     * Writes a class init value to the file.
     */
    public void writeValue(InitValueInfo pIVI) throws IllegalArgumentException,
                                IllegalAccessException, InvocationTargetException, ParameterParserException
    {
        // Read-only values produce no output at all.
        if (pIVI.isReadOnly())
            return;
        
        // The exclusion note starts with "//", so the reader takes it as a comment line and skips
        // it.
        if (pIVI.getExclude() != null)
            addTextAndLF("//,"+pIVI.getID()+" can't be combined with "+pIVI.getExclude());
        addTextAndLF("//");
        // The reader takes the first token as type tag and joins the second and third with a dot
        // as value ID. No line feed follows, because writeParameters appends any parameters to
        // this line and then ends it.
        addText(pIVI.getType().getTypeTag()+","+pIVI.getClassName()+","+pIVI.getIdentifier());
        writeParameters(pIVI);
        
        super.writeValue(pIVI);
        
        addLineFeed();
    }
    
    
    /**
     * Writes the additional type parameters of matrix and cuboid values.
     * 
     * @param pVI
     * @throws IllegalAccessException 
     * @throws IllegalArgumentException 
     * @throws InvocationTargetException 
     */
    public void writeParameters(ValueInfo pVI) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException
    {
        switch (pVI.getType())
        {
            case MATRIX_dOUBLE: 
                                {
                                    double[][] lMatrix = pVI.invokeGetter();
                                    if (lMatrix == null)
                                    {
                                        // The reader returns null for a row count of 0 without
                                        // reading data. Returning here also avoids lMatrix[0].
                                        addTextAndLF(",0");
                                        return;
                                    }
                                    int lNumRows = lMatrix.length;
                                    // A row count is written only when it differs from the first
                                    // row's length, since the reader assumes a square matrix
                                    // without one; a 2x3 matrix gives ",2", a 3x3 matrix nothing.
                                    if (lNumRows != lMatrix[0].length)
                                        addTextAndLF("," + lNumRows);
                                    else
                                        addLineFeed();
                                }
                                break;

            case CUBOID_dOUBLE: 
                                {
                                    double[][][] lCuboid = pVI.invokeGetter();
                                    if (lCuboid == null)
                                    {
                                        // The reader returns null for a matrix count of 0 without
                                        // reading any data lines.
                                        addTextAndLF(",0,0");
                                        return;
                                    }
                                    int lNumMatrices = lCuboid.length;
                                    // Both counts are left out only when matrices, rows and
                                    // columns all match, because the reader defaults both to the
                                    // column count; a 2x3x4 cuboid writes ",2,3".
                                    if (lNumMatrices != lCuboid[0].length
                                            || lNumMatrices != lCuboid[0][0].length)
                                        addTextAndLF(","+lNumMatrices+","+ lCuboid[0].length);
                                    else
                                        addLineFeed();
                                }
                                break;
            default:            addLineFeed();
                                break;                
        }
    }
    

    public void writeBufferToFile(String pFileName) throws IOException
    {
        textBuffer.writeBufferToFile(pFileName);
    }


    /**
     * Sends text into this class's buffer, which only writeBufferToFile saves.
     */
    @Override
    public void addText(String pAdditionalText)
    {
        textBuffer.addText(pAdditionalText);  
    }
    
    
    
}
