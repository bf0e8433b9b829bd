package de.zenrara.lagom.toolbox.io.initvalues;

import de.zenrara.lagom.exceptions.ParameterParserException;
import de.zenrara.lagom.toolbox.ArrayTools;
import de.zenrara.lagom.toolbox.io.MultiLineText;
import de.zenrara.lagom.toolbox.io.TextBuffer;
import de.zenrara.lagom.toolbox.io.ValueInfo;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Iterator;

/**
 * This class reads init values from a file.
 */
public class InitValuesFileReaderCSV
{

    
    // --- instance ------------------------------------------------------
    //
    protected TextBuffer      textBuffer = new TextBuffer();
    /**
     * Lines from the file in order; every read goes through getNextLine so the line count and
     * re-reading stay consistent.
     */
    protected Iterator<String>    iterLines;
    /**
     * When true, the next getNextLine returns lastLine again without advancing. Every tokenized
     * read sets this flag again, so a re-read lasts for one call only.
     */
    private boolean           reuseLine = false;
    /**
     * Counts lines actually taken from the iterator, comment lines included but not re-reads. It
     * is 1-based once the first line is read and is used only in messages.
     */
    int lineNumber = 0;
    protected InitValuesManager  initValuesManager;
    private String lastLine;


    // --- constructor ---------------------------------------------------
    //
    public InitValuesFileReaderCSV(String pFileName, InitValuesManager pInitValuesManager) throws IOException
    {
        textBuffer.readFromFile(pFileName);
        iterLines = textBuffer.iterator();
        initValuesManager = pInitValuesManager;
    }


    /**
     * @return the next value identifier with its parameters, or null if
     *         there are no more lines
     */
    public ValueIDWithParamaters getNextInitValueID()
    {
        // Comment lines are already skipped here. A line of only separators, such as ",,", splits
        // to zero tokens and ends the reading like end of input.
        String[] lLineTokens =  getNextLineTokenized();
        if (lLineTokens == null || lLineTokens.length == 0)
            return null;
        
        ValueIDWithParamaters lResult = new ValueIDWithParamaters();
        // first token is the type identifier
        if (!ValueInfo.Type.tagIsKnownType(lLineTokens[0]))
        {
            // check for a sequence of numbers
            boolean lWriteMessage = false;
            // A line that parses as a number is taken to be leftover data of a skipped value and
            // is dropped without a message. Any other unknown tag gets a message.
            try
            {
                Double.parseDouble( lLineTokens[0]); 
            } catch (NumberFormatException e)
            {
                lWriteMessage = true;
            }
            if (lWriteMessage)
            {
                initValuesManager.addToMessageDialog("Tag '"+lLineTokens[0]+
                    "' is unknown, line"+lineNumber+" will be ignored\n");
            }
            //recursive call
            return getNextInitValueID();
        }
        
        // class, 2nd token
        lResult.valueID = lLineTokens[1]+"."+lLineTokens[2];
        
        // parameters
        if (lLineTokens.length> 3)
        {
            // Tokens after the third become parameters, so a line with 5 tokens gives 2
            // parameters. With exactly 3 tokens, parameters stays null.
            lResult.parameters = new String[lLineTokens.length-3];
            for (int lParameterNr=0; lParameterNr<lLineTokens.length-3; lParameterNr++)
                lResult.parameters[lParameterNr] =  lLineTokens[lParameterNr+3];
            return lResult;
        }      
        else
        {
            return lResult;
        }
    }


    /**
     * Reads the next value from the file and passes it to the setter
     * of the given init value.
     * 
     * @param pIVI
     * @param pParameters
     * @throws InvocationTargetException 
     * @throws IllegalAccessException 
     * @throws IllegalArgumentException 
     * @throws ParameterParserException 
     */
    public void readInitValue(InitValueInfo pIVI, String[] pParameters) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException, ParameterParserException
    {
        switch (pIVI.getType())
        {
            case SCALAR_dOUBLE:         pIVI.invokeSetter(getNextDouble());
                                                break;
            case VECTOR_dOUBLE:         pIVI.invokeSetter(getNextDoubleVector());
                                                break;
            // The first parameter is the matrix row count. Without parameters the matrix is read
            // as square.
            case MATRIX_dOUBLE:         pIVI.invokeSetter(getNextDoubleMatrix(pParameters!=null?pParameters[0]:null));
                                                break;
            // The parameters are the number of matrices and then the rows per matrix. If
            // parameters are given, both must be present.
            case CUBOID_dOUBLE:         pIVI.invokeSetter(getNextDoubleCuboid(pParameters!=null?pParameters[0]:null, pParameters!=null?pParameters[1]:null));
                                                break;
            case SCALAR_BOOLEAN:        pIVI.invokeSetter(getNextBoolean());
                                                break;
            case SCALAR_STRING:         pIVI.invokeSetter(getNextString());
                                                break;
            case VECTOR_STRING:         pIVI.invokeSetter(getNextStringVector());
                                                break;
            case SCALAR_iNT:            pIVI.invokeSetter(getNextInt());
                                                break;
            case VECTOR_iNT:            pIVI.invokeSetter(getNextIntVector());
                                                break;
            case MULTILINE_STRING:      pIVI.invokeSetter(getNextMultiLineText());
                                                break;
            default:
                    throw new ParameterParserException("Unknown type: "+pIVI.getType().getTypeTag());
        }
    }

    
    // --- tools ---------------------------------------------------------
    //
    private String getNextLine()
    {
        if (reuseLine)
            return lastLine;

        if (!iterLines.hasNext())
            return null;
        
        lineNumber++;
        lastLine = iterLines.next();
        return lastLine;
    }
    
    
    private String[] getNextLineTokenized()
    {
       return getNextLineTokenized(false);
    }
    
    
    /**
     * Splits the next non-comment line into trimmed tokens without quotes.
     * If pReuseLine is set, the following call returns the same line again.
     */
    private String[] getNextLineTokenized(boolean pReuseLine)
    {
        String lNextLine = getNextLine();
        // The flag is set after getNextLine, so it affects the following call and not this one. A
        // comment line clears it again below, so that the line after the comment is read.
        reuseLine = pReuseLine;
        if (lNextLine == null)
            return null;
        
        // String.split drops trailing empty tokens, so "1,2,," gives two tokens. Quotes are
        // removed and each token is trimmed, so "\" 3 \"" becomes "3".
        String[] lLineTokens = lNextLine.split(";|,");
        for (int iToken=0; iToken<lLineTokens.length; iToken++)
        {
            lLineTokens[iToken] = lLineTokens[iToken].replace("\"", "");
            lLineTokens[iToken] = lLineTokens[iToken].trim();
        }
        // A line counts as a comment only if its first token is exactly "//", for example "//" or
        // "//,text".
        if (lLineTokens.length > 0 && lLineTokens[0].equals("//"))
        {
            reuseLine = false;
            return getNextLineTokenized(pReuseLine);
        }
        else
            return lLineTokens;
    }

    
    private double getNextDouble() throws ParameterParserException
    {
        String[] lLineTokens =  getNextLineTokenized();
        double lValue = Double.parseDouble(lLineTokens[0]);
        // Double.parseDouble accepts the literal "NaN", so it is rejected explicitly.
        if (Double.isNaN(lValue))
            throw new ParameterParserException("A Double.NaN is found in the file at line:"+lineNumber);
        else
            return lValue;
    }

    
    private String getNextString()
    {
        String[] lLineTokens =  getNextLineTokenized();
        // This is empty only for a line made of separators.
        if (lLineTokens.length > 0)
            return lLineTokens[0];
        else
            return "";
        
    }

    
    private boolean getNextBoolean() throws ParameterParserException
    {
        String[] lLineTokens =  getNextLineTokenized();
        if (! (lLineTokens[0].equalsIgnoreCase("true") || lLineTokens[0].equalsIgnoreCase("false")))
            throw new ParameterParserException("Boolean value must be true or false and not "+lLineTokens[0]);
        
        // Case is ignored, so "TRUE" and "False" are both accepted.
        return lLineTokens[0].equalsIgnoreCase("true");
    }


    
    private Object getNextDoubleVector() throws ParameterParserException
    {
        String[] lLineTokens =  getNextLineTokenized();
        double[] lReturnVector = new double[lLineTokens.length];
        for (int i=0; i< lLineTokens.length; i++)
        {
            lReturnVector[i] = Double.parseDouble(lLineTokens[i]);
            if (Double.isNaN(lReturnVector[i]))
            throw new ParameterParserException("A Double.NaN is found in the file at line:"+lineNumber);
        }
        return lReturnVector;
    }


    
    private Object getNextIntVector() throws ParameterParserException
    {
        String[] lLineTokens =  getNextLineTokenized();
        int[] lReturnVector = new int[lLineTokens.length];
        for (int i=0; i< lLineTokens.length; i++)
        {
            lReturnVector[i] = Integer.parseInt(lLineTokens[i]);
        }
        return lReturnVector;
    }
    

    
    /**
     * Reads a matrix; without a row count the matrix is assumed to be square.
     * Empty cells become Double.NaN.
     */
    private Object getNextDoubleMatrix(String pNumRows) throws ParameterParserException
    {
        // A row count of 0 means a null matrix, and no line is read. This matches the ",0" that
        // the writer emits.
        if (pNumRows!=null && Integer.parseInt(pNumRows) == 0)
            return null;

        String[] lLineTokens = getNextLineTokenized();
        // The first line fixes the column count for all rows, counting the empty cells at its end
        // that split drops. Without a row count, 3 cells give a 3x3 matrix; with row count "2"
        // they give 2x3.
        int lNumColumns = lastLine.split(";|,", -1).length;
        int lNumRows = (pNumRows == null) ? lNumColumns : Integer.parseInt(pNumRows);
        
        double[][] lReturnMatrix = new double[lNumRows][lNumColumns];
        
        int iLine = 0;
        do
        {
            // Later rows may have fewer tokens because trailing empty cells are dropped by split.
            // Cells they do not reach stay NaN.
            Arrays.fill(lReturnMatrix[iLine], Double.NaN);
            for (int i = 0; i < lLineTokens.length; i++)
            {
                // An empty cell becomes NaN, while a literal "NaN" is rejected below.
                if (lLineTokens[i].trim().length() > 0)
                {
                    lReturnMatrix[iLine][i] = Double.parseDouble(lLineTokens[i]);
                    if (Double.isNaN(lReturnMatrix[iLine][i]))
                        throw new ParameterParserException(
                                "A Double.NaN is found in the file at line:" + lineNumber);
                } else
                {
                    lReturnMatrix[iLine][i] = Double.NaN;
                }
            }
            iLine++;
            // The next line is read only while rows are still missing, so the line after the
            // matrix is not consumed.
            if (iLine < lNumRows)
            {
                lLineTokens = getNextLineTokenized();
            }
        }
        while (iLine < lNumRows);

        return lReturnMatrix;
    }

    
    /**
     * Reads a cuboid as a sequence of matrices. The first line is read
     * ahead to determine the dimensions and is read again for the first matrix.
     */
    private Object getNextDoubleCuboid(String pNumMatrices, String pNumRows)
                                        throws ParameterParserException
    {
        if (pNumMatrices != null && Integer.parseInt(pNumMatrices) == 0)
            return null;

        // The first line is peeked with reuse, so the first getNextDoubleMatrix call reads it
        // again as its first row.
        getNextLineTokenized(true);
        // Both counts default to the column count of the first line, its empty cells at the end
        // included, so 4 cells without parameters give a 4x4x4 cuboid.
        int lNumColumns = lastLine.split(";|,", -1).length;
        int lNumMatrices = (pNumMatrices == null) ? lNumColumns : Integer.parseInt(pNumMatrices);
        int lNumRows = (pNumRows == null) ? lNumColumns : Integer.parseInt(pNumRows);

        double[][][] lReturnCuboid = new double[lNumMatrices][lNumRows][lNumColumns];

        // Every matrix is read with the same row count, or as square if none is given.
        for (int iMatrix = 0; iMatrix < lNumMatrices; iMatrix++)
        {
            // read each matrix within the cuboid
            ArrayTools.deepCopyFromTo((double[][]) getNextDoubleMatrix(pNumRows),
                                        lReturnCuboid[iMatrix]);            
        }

        return lReturnCuboid;
    }

    
    /**
     * Considers lines from the TextBuffer until the 
     * terminating line "@end" occurs.
     */
    private MultiLineText getNextMultiLineText()
    {
        MultiLineText lMLT = new MultiLineText();
        
        String lNextLine; 
        // Lines are taken raw: they are not split, comment lines are kept, and the "@end" line is
        // consumed but not added.
        while (!(lNextLine = getNextLine()).equals("@end"))
        {
            lMLT.addLine(lNextLine);
        }
        
        return lMLT;
    }

    private Object getNextStringVector()
    {
        // This returns the tokens as an array, or null at end of input.
        return getNextLineTokenized();
    }


    private Object getNextInt()
    {
        String[] lLineTokens = getNextLineTokenized();
        return Integer.parseInt(lLineTokens[0]);
    }
    
    
    // --- inner classes -------------------------------------------------
    //
    /**
     * The pair which holds the value identifier and the parameters 
     * for stucture and matrix type values
     */
    public class ValueIDWithParamaters
    {
        /**
         * This is the class token and the identifier joined by a dot.
         */
        String valueID;
        String[] parameters = null;
    }

}
