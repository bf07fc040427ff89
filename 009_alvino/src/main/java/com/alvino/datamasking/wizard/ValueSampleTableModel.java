/*
 * Builds a read-only table of sample values for previewing a MaskingValue. load picks the source
 * by the value's class. For file substitution it reads up to ten lines, takes or detects a
 * delimiter and splits each line into a Vector row. Other types fill one column from
 * prepareSampleData. Rows can therefore be field Vectors, raw Strings or other objects, and
 * getValueAt handles each kind. load must run before the table is read, and rebuildRows relies on
 * the lines and delimiter that readFile leaves behind.
 */
package com.alvino.datamasking.wizard;

import com.alvino.datamasking.DBValueSubsitutionValue;
import com.alvino.datamanager.Delimiter;
import com.alvino.datamasking.FileSubstitionValue;
import com.alvino.datamasking.MaskingOutValue;
import com.alvino.datamasking.MaskingValue;
import com.alvino.datamasking.VarianceValue;
import com.alvino.ifxstudio.api.db.DatabaseObject;

import java.io.EOFException;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PushbackReader;
import java.util.List;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class
ValueSampleTableModel
    extends
        AbstractTableModel
{
    MaskingValue maskingValue;
    boolean loaded;
    String filePath;
    /**
     * Reused by every readLine call; its 1024 chars match the PushbackReader's pushback size, so
     * any unread remainder of a chunk fits.
     */
    char[] readBuffer;
    /**
     * Taken from the value's DELIMITER property or, when that is absent, chosen by detection in
     * readFile; rebuildRows uses only the first character of its name.
     */
    Delimiter delimiter;
    /**
     * The raw text lines read from the file, at most ten; rows are derived from them by each
     * rebuildRows.
     */
    Vector lines;
    /**
     * Only grows in rebuildRows, so it holds the width of the widest row seen.
     */
    int columnCount;
    /**
     * Each element is a Vector of field strings, a raw String line, or a sample object from
     * prepareSampleData.
     */
    Vector rows = new Vector( 0 );
    String text = MaskingWizardPage.EMPTY_TEXT;
    Vector headers;
    Vector rowBuffer = new Vector( 10 );
    boolean ready;
    String errorMessage;
    
    DatabaseObject databaseObject;
    boolean singleColumn;
    //===========================================================================
    public 
    ValueSampleTableModel( 
            MaskingValue maskingValue,
            DatabaseObject databaseObject )
    {
        super(); 
        this.maskingValue = maskingValue;
    }//ValueSampleTableModel
    //===========================================================================
    public void
    load()
        throws Exception
    {
        // loaded is set only after the chosen step returns, so an exception from any of them
        // leaves isLoaded false.
        if( maskingValue instanceof FileSubstitionValue )
        {
            readFile();
            loaded = true;
        }
        else
        if(( maskingValue instanceof MaskingOutValue )||
           ( maskingValue instanceof DBValueSubsitutionValue )||
                ( maskingValue instanceof VarianceValue ))
        {
            prepareSampleRows();
            loaded = true;
        }
        else
        {
            prepareSamples();
            loaded = true;
        }
    }//load
    //===========================================================================
    void
    prepareSampleRows()
        throws Exception
    {
        columnCount = 1;
        List sample = maskingValue.prepareSampleData();
        // Each sample object becomes its own one-cell row and is appended to rows, which is not
        // cleared first.
        for( int i = 0; i < sample.size(); i++ )
        {
            rows.add( sample.get( i ) );
        }//for
    }//prepareSampleRows
    //===========================================================================
    void
    prepareSamples()
        throws Exception 
    {
        columnCount = 1;
        List sample = maskingValue.prepareSampleData();
        for( int i = 0; i < sample.size(); i++ )
        {
            rows.add( sample.get( i ) );
        }//for
    }//prepareSamples
    //===========================================================================
    private String
    readLine( PushbackReader r )
        throws IOException
    {
        int read = -1;
        // Allocated on the first call and kept for every later line.
        if( readBuffer == null )
            readBuffer = new char[1024];
        StringBuffer sb = new StringBuffer( 0 );
        // Each pass reads up to 1024 chars; a read returning 0 or -1 ends the loop, so at end of
        // stream the text gathered so far is returned.
        reading:
        while( ( read = r.read( readBuffer ) ) > 0 )
        {
            int end = read;
            for( int index = 0; index < end; index++ )
            {
                char nch = readBuffer[index];
                // Only '\n' ends a line; a '\r' before it stays in the buffer and is stripped
                // below.
                if( ( nch == 10 ) )//unix or dos newline
                {
                    // A newline right after a backslash counts as escaped and stays in the line.
                    // At index 0 the check sees '\0', so a backslash that ended the previous chunk
                    // does not escape it.
                    char nch2 = ( index > 0 ) ? readBuffer[index-1] : '\0';
                    if( nch2 != '\\' )//not escaped
                    {
                        if( index + 1 < end )
                        {
                            // Pushes back what follows the newline so the next call starts there.
                            // For the chunk "ab\ncd", read is 5 and the newline is at 2, so the
                            // two chars "cd" from offset 3 are unread and "ab" is returned.
                            r.unread( readBuffer, index+1, (end-index)-1 );
                        }
                        sb.append( readBuffer, 0, index );
                        break reading;
                    }
                }
            }//for
            // no line end in this chunk, keep reading
            sb.append( readBuffer, 0, end );
        }//while
        // No text gives null, which readFile treats as end of file; a blank line also gives null,
        // because its newline adds nothing to the buffer.
        if( sb.length() == 0 )
            return null;
        else
        if( sb.charAt( sb.length()-1 ) == '\r' )//DOS
            sb.deleteCharAt( sb.length()-1 );
        return sb.toString();
    }//readLine
    //===========================================================================
    private void
    readFile()
        throws Exception
    {
        lines = new Vector( 100 );
        rows = new Vector( 100 );
        // The FILE property must hold a path String; if the file cannot be opened, FileReader
        // throws and load leaves loaded false.
        filePath = (String )maskingValue.getProperty( FileSubstitionValue.FILE );
        File file = new File( filePath );
        FileReader fr = new FileReader( file );
        PushbackReader r = new PushbackReader( fr, 1024 );
        int count = 0;
        String line;
        int predefinedCount0 = 0;
        int predefinedCount1 = 0;
        int predefinedCount2 = 0;
        int predefinedCount3 = 0;

        boolean detectDelimiter = false;
        String delim = null;

        delimiter = (Delimiter )maskingValue.getProperty( FileSubstitionValue.DELIMITER );
        if( delimiter != null )
            delim = delimiter.getName();
        // Detection runs only when no delimiter is configured or its name is null.
        detectDelimiter = ( delim == null );

        // Four candidate delimiters. The counters below pair with them out of numeric order:
        // count1 goes with of(1) and count2 with of(3).
        Delimiter d1 = Delimiter.of( 0 );
        Delimiter d2 = Delimiter.of( 3 );
        Delimiter d3 = Delimiter.of( 1 );
        Delimiter d4 = Delimiter.of( 2 );

        try
        {
            // Only the first ten lines are sampled, both for delimiter detection and for display.
            for( ; count < 10; count++ )
            {
                line = readLine( r );
                if( line == null )
                    break;
                if( detectDelimiter )
                {
                    predefinedCount0 += countOccurrences( d1.getName(), line );
                    predefinedCount1 += countOccurrences( d3.getName(), line );
                    predefinedCount2 += countOccurrences( d2.getName(), line );
                    predefinedCount3 += countOccurrences( d4.getName(), line );
                }
                lines.add( line );                
            }//for
        }
        catch( EOFException ex )
        {}
        r.close();
        fr.close();
        if( detectDelimiter )
        {
            int max = 0;
            max = Math.max( max, predefinedCount0 );
            max = Math.max( max, predefinedCount1 );
            max = Math.max( max, predefinedCount2 );
            max = Math.max( max, predefinedCount3 );
            // Ties go to the first counter checked, so the preference order is of(0), of(1),
            // of(3), of(2). When no candidate occurs at all, max is 0 and of(0) wins, so detection
            // always sets a delimiter.
            if( max == predefinedCount0 )
                delimiter = d1;
            else
            if( max == predefinedCount1 )
                delimiter = d3;
            else
            if( max == predefinedCount2 )
                delimiter = d2;
            else
            if( max == predefinedCount3 )
                delimiter = d4;
        }
        // Turns the sampled lines into rows and notifies the table.
        rebuildRows();
    }//readFile
    //===========================================================================
    public boolean
    isReady()
    {
        return ready;
    }
    //===========================================================================
    public String
    getErrorMessage()
    {
        return errorMessage;
    }
    //===========================================================================
    private int
    countOccurrences(
            String subS,
            String line )
    {
        // Searching resumes one char past each hit and skips any hit preceded by a backslash; for
        // "," in "a,b\,c,d" the hits at 1 and 6 count and the one at 4 does not, giving 2.
        int i = -1;
        int count = 0;
        while( ( i = line.indexOf( subS, i+1 )) > -1 )
        {
            if( i > 0 )
                if( line.charAt(i-1) == '\\' )
                    continue;
            count++;
        }//while
        return count;
    }
    //===========================================================================
    private Vector
    splitLine(
            String line,
            char delim )
    {
        // Fields end at each unescaped delimiter, and an escaped one stays in the field together
        // with its backslash. For "a,b\,c,d" the hit at 4 is skipped, giving "a", "b\,c" and "d".
        Vector v = new Vector( 0 );
        int iS = 0;
        int iE = 0;
        int linePos = 0;
        while( ( iE = line.indexOf( 
                delim, iS ) ) > -1 )
        {
            if( iE > 0 )
            {
                if( line.charAt( iE-1 ) == 0x5c )//escaped
                {
                    iS = (iE + 1);
                    continue;
                }
            }
            String value = line.substring( linePos, iE );
            v.add( value );
            iS = iE + 1;
            linePos = iS;
        }
        // Text after the last delimiter is added only when non-empty, so "a,b," gives two fields
        // and "" gives an empty Vector; a leading delimiter yields an empty first field.
        if( linePos < line.length() )
            v.add( line.substring( linePos ) );
        return v;
    }
    //===========================================================================
    public void
    rebuildRows()
        throws Exception
    {
        if(( rows == null )||
            ( rows == null ))
            return;
        // Rows are rebuilt from lines, which readFile must already have filled, or lines.size()
        // throws NullPointerException; delimiter must also be set.
        rows.clear();
        String line;
        Vector fieldList;
        Delimiter delim = delimiter;
        rowBuffer.clear();
        for(int index = 0; index < lines.size(); index++ ){
            // for every line...
            line = (String )lines.elementAt( index );
            // Only the first character of the delimiter's name is used for splitting.
            char delimChar = delim.getName().charAt(0);
            fieldList = splitLine( line, delimChar );
            int value = fieldList.size();
            // A line that yields no fields is kept as a raw String row, so there is still one row
            // per line.
            if(value > 0) {
                // columnCount is never reduced here, so a width reached earlier stays even if the
                // new rows are narrower.
                columnCount = Math.max(columnCount, fieldList.size() );
                try {
                    rows.add(fieldList );
                } catch( Exception ex ) {
                    // fall back to the raw line
                    rows.add(line );
                }
            }
            else {
                // no fields found, keep the raw line
                rows.add(line );
            }
            // Keeps at least one column even when every row is a raw line.
            columnCount = Math.max( columnCount, 1 );
        }
        // The structure change comes first so the JTable rebuilds its columns for the new width;
        // then a full data change event follows.
        fireTableStructureChanged();
        fireTableChanged( new TableModelEvent( this ) );
    }//rebuildRows
    //===========================================================================
    private void
    resetHeaders()
    {
        // Builds one heading per column, a decoded prefix followed by the 0-based index, and
        // replaces any earlier list.
        int value = getColumnCount();
        if( headers != null )
            headers.clear();
        headers = new Vector( value );
        for(int i = 0; i < value; i++ ){
            headers.add( "" 
                    + decodeString( "" )
                    + i );
        }
    }
    //===========================================================================
    public boolean
    isCellEditable(
            int rowIndex,
            int columnIndex )
    {
        return false;
    }
    //===========================================================================
    public int 
    getColumnCount() 
    {
        // singleColumn forces one column whatever width the file parsing produced.
        if( singleColumn )
            return 1;
        else
            return columnCount;
    }
    //===========================================================================
    public int 
    getRowCount() 
    {
        return rows.size();
    }
    //===========================================================================
    public String 
    getColumnName(
            int columnIndex )
    {
        if( singleColumn )
        {
            // In single-column mode the heading comes from the value itself: COLUMN for database
            // substitution, FIELD for file substitution, a decoded default otherwise.
            if( maskingValue instanceof DBValueSubsitutionValue )
                return (String )maskingValue.getProperty( MaskingValue.COLUMN );
            else
            if( maskingValue instanceof FileSubstitionValue )
                return (String )maskingValue.getProperty( FileSubstitionValue.FIELD );
            else
                return decodeString( "" );
        }
        // Otherwise headings are 1-based: column index 0 gives EMPTY_TEXT followed by "1".
        return MaskingWizardPage.EMPTY_TEXT
                + (columnIndex + 1);
    }
    //===========================================================================
    public Object 
    getValueAt(
            int rowIndex, 
            int columnIndex ) 
    {
        if( ( rowIndex < 0 )||
                ( columnIndex < 0 ))
            return null;
        
        // This still lets rowIndex equal to the row count through; the next check stops it before
        // elementAt.
        if( ( rowIndex > getRowCount() )||
                ( columnIndex > getColumnCount() ))
            return null;
        
        if( rowIndex >= rows.size() )
            return null;
        
        Object value = rows.elementAt( rowIndex );

        if( value == null )
            return null;
        
        if( value instanceof String )
        {
            // A raw-line row has one cell. In single-column file mode it is shown only when FIELD
            // parses to 0, and a non-numeric FIELD gives null.
            if( singleColumn && (maskingValue instanceof FileSubstitionValue ))
            {
                try
                {
                    String field = (String )maskingValue.getProperty( FileSubstitionValue.FIELD );
                    int i = Integer.parseInt( field );
                    if( i == 0 )
                        return value.toString();
                    else
                        return null;
                }
                catch( Exception ex )
                {
                    return null;
                }
            }
            else
            if( columnIndex == 0 )
                return value;
            else
                return null;
        }
        else
        if( value instanceof Vector )
        {
            Vector v = (Vector )value;
            // Rows can be narrower than columnCount, and missing cells show as null.
            if( columnIndex >= v.size() )
                return null;
            
            if( singleColumn && (maskingValue instanceof FileSubstitionValue ))
            {
                try
                {
                    String field = (String )maskingValue.getProperty( FileSubstitionValue.FIELD );
                    // FIELD is 1-based here: "2" returns the second field, while "0" makes
                    // elementAt(-1) throw and the catch returns null.
                    int i = Integer.parseInt( field );
                    if( (i-1) >= v.size() )
                        return null;
                    return v.elementAt( i-1 );
                }
                catch( Exception ex )
                {
                    return null;
                }
            }
            else
                return v.elementAt( columnIndex );
        }
        else
        if( value != null )
            return value.toString();
        else
            return null;
    }//getValueAt
    //===========================================================================
    public boolean
    isLoaded()
    {
        return loaded;
    }
    //===========================================================================
    protected DatabaseObject 
    getDatabaseObject() 
    {
        return databaseObject;
    }
    //===========================================================================
    protected void 
    setDatabaseObject(
            DatabaseObject databaseObject ) 
    {
        this.databaseObject = databaseObject;
    }
    //===========================================================================
    private static String
    decodeString( String source )
    {
        // every character is xored with a rotating five-value key
        char[] content = source.toCharArray();
        final int LENGTH = content.length;
        int i = 0;
        while ( i < LENGTH ) {
            // Index i is XORed with key entry i % 5, so index 6 uses 0xE; the same routine applied
            // twice returns the input.
            int h = content[i];
            switch( i%5 ) {
                case 0: 
                    h ^= 0xA;
                    break;
                case 1: 
                    h ^= 0xE;
                    break;
                case 2: 
                    h ^= 0x3f;
                    break;
                case 3: 
                    h ^= 0x3c;
                    break;
                default: 
                    h ^= 0x3;
            }
            content[i] = (char) h;
            i++;
        }
        return new String(content);
    }//decode
    //===========================================================================
}//ValueSampleTableModel
