/*
 * Gathers size statistics for database tables and their columns, and builds temporary copies of
 * tables being edited. loadObjectInfo turns the selected objects into a filter, reads one
 * TableInfo per matching row keyed by info ID, and then calls applyCachedStats. That method fills
 * index levels and page counts from properties cached on each object, or calls fillRowDetails to
 * query the server when an entry has no object. groupColumnsByObject collects column LevelInfo
 * rows per info ID, and codeToName turns a type code into a label. createTempTable copies a table
 * under a random name and stores that name under tempNameKey, which loadObjectInfo reads back when
 * the single selected object has ID -1.
 */
package com.alvino.extcalculator;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.servermanager.utils.NodeUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

/**
 * Utility functions used by the Table Calculator.
 * 
 * Code security:
 *   The key strings used are encoded, though in a simple way.
 * 
 */

/*-------------------------------------------------- TableCreator --*/

public class TableCreator
    {

    /**
     * Property keys shared with callers: createTempTable records the first original table name
     * under tableNameKey and the generated copy's name under tempNameKey.
     */
    public static final Object tableNameKey  = decodeString ( decodeChars ( "" ) );
    public static final Object tempNameKey   = decodeString ( decodeChars ( "" ) );
    public static final Object cachedKey     = decodeString ( decodeChars ( "" ) );

    /**
     * SQL fragments and property names, each looked up by its index elsewhere in the class
     * (indices up to 66 are used), so inserting or removing an entry shifts every later index and
     * breaks each use of it.
     */
    private static String[] encodedStrings = new String[] {
    	decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) ),
        decodeString ( decodeChars ( "" ) )
    };


/*------------------------------------------------- loadObjectInfo --*/

public static HashMap loadObjectInfo
         ( DatabaseAccessor accessor,
           DatabaseObject[] objectList 
         )
                throws SQLException
    {
    // where collects the filter clause, while ids and names collect the comma-separated lists that
    // go into it.
    StringBuffer where = new StringBuffer();
    StringBuffer ids   = new StringBuffer();
    StringBuffer names = new StringBuffer();
    ResultSet rs;
    HashMap results, byName;
    TETableMetaData info;
    TableInfo tableInfo;
    int objectID, objectCount;

    // - break down the selected list

    byName = new HashMap();
    // With a null list no filter is built and byName stays empty, so the check further down
    // accepts every returned row.
    if ( objectList != null )
        {
        for ( int i = 0; i < objectList.length; i++ )
            {
            // Objects with a positive ID are filtered by ID; zero or negative IDs are filtered by
            // name. For example IDs 12 and 15 plus an unsaved table give ids "12,15" and one
            // quoted name.
            if ( (objectID = objectList[i].getID() ) > 0 )
                {
                if ( ids.length() > 0 )
                    ids.append(',');
                ids.append( objectList[i].getID() );
                }

            else
                {
                if ( names.length() > 0 )
                    names.append( ',' );
                names.append("").append(objectList[i].getName()).append("");
                }

            // The owner-plus-name key must be built the same way here, at the temp-table entry and
            // in the row loop, or rows will not match their objects.
            byName.put( new StringBuffer()
                        .append(objectList[i].getOwner())
                        .append("")
                        .append(objectList[i].getName())
                        .toString(),
                        objectList[i]
                      );
            }
        }

    // Each part is added only while ids and names together stay under 32000 characters; beyond
    // that no filter is sent and the byName check alone limits the results.
    if ( ids.length() > 0 && ids.length() + names.length() < 32000 )
        where.append(encodedStrings[61]).append(ids).append("");

    if ( names.length() > 0 && ids.length() + names.length() < 32000 )
        {
        // A second condition is joined with entry 60 when an ID condition already exists;
        // otherwise it opens the clause with entry 66.
        if ( where.length() > 0 ) 
            where.append(encodedStrings[60]);
        else
            where.append(encodedStrings[66]);

        where.append(encodedStrings[64]).append(names).append("");
        }

    if ( where.length() > 0 )
        where.append("");

    // - a single object with ID -1 stands for a table open in the
    //   editor; look up its temporary copy instead

    if ( objectList != null && objectList.length == 1 &&
         objectList[0].getID() == -1 )
        {
        // The temp-table case replaces any filter built above with one on the copy's name, and
        // maps that name to the object so the row is accepted below; the object must carry
        // TETableMetaData under tableDataKey.
        info = (TETableMetaData)objectList[0].getProperty(CalculatorExtension.tableDataKey);
        where.setLength(0);
        where.append(encodedStrings[63]).append(info.getProperty(tempNameKey)).append("");
        byName.put
            ( new StringBuffer()
                      .append(objectList[0].getOwner())
                      .append("")
                      .append(info.getProperty(tempNameKey))
                      .toString(),

              objectList[0]
            );
        }

    // - get the information from the table

    rs = accessor.executeResults
            ( new StringBuffer()
                  .append(encodedStrings[59])
                  .append(where)
                  .append(encodedStrings[65])
                  .toString()
            );

    results = new HashMap();
    // objectCount is 1 only in the temp-table case, and tells the row loop to report the row under
    // the real table name.
    objectCount = (objectList != null && objectList.length == 1 && objectList[0].getID() == -1 ? 1 : 0);

    while ( rs.next() )
        {
        tableInfo = new TableInfo();

        // Columns are read by position: 1 name, 2 to 7 size fields, 8 owner, 9 row count; name and
        // owner are trimmed so they match the byName keys.
        tableInfo.tableName = rs.getString( 1 );
        tableInfo.owner = rs.getString( 8 );
        if ( tableInfo.owner != null )
            tableInfo.owner = tableInfo.owner.trim();
        if ( tableInfo.tableName != null )
            tableInfo.tableName = tableInfo.tableName.trim();

        tableInfo.rowCount = rs.getLong( 9 );
        tableInfo.baseInfoSize = rs.getInt( 2 );
        // The display fields start as copies of the base values, and applyCachedStats or
        // fillRowDetails may overwrite them later.
        tableInfo.displayInfoSize = tableInfo.baseInfoSize;
        tableInfo.infoID = rs.getInt( 3 );
        tableInfo.indexLevels = rs.getInt( 4 );
        tableInfo.displayLevels = tableInfo.indexLevels;
        tableInfo.minExtentSize = rs.getInt( 5 );
        tableInfo.maxExtentSize = rs.getInt( 6 );
        tableInfo.extentCount = rs.getInt( 7 );

        // When byName is empty every row is kept with a null baseInfo, which later makes
        // applyCachedStats query the server.
        if ( byName.size() <= 0 ||
             byName.containsKey( new StringBuffer()
                                     .append(tableInfo.owner)
                                     .append("")
                                     .append(tableInfo.tableName)
                                     .toString()
                               )
           )
            {
            tableInfo.baseInfo = (DatabaseObject)byName.get
                                 ( new StringBuffer()
                                         .append(tableInfo.owner)
                                         .append("")
                                         .append(tableInfo.tableName)
                                         .toString()
                                 );
            // The row found under the temporary copy is renamed to the property under entry 62, or
            // else to the object's name, so callers see the edited table.
            if ( objectCount != 0 )
                {
                tableInfo.tableName = (String)objectList[0].getProperty(encodedStrings[62]);
                if ( tableInfo.tableName == null )
                    tableInfo.tableName = objectList[0].getName();
                }

            // Results are keyed by info ID, so a second row with the same ID replaces the first.
            results.put( new Long(tableInfo.infoID), tableInfo );
            }
        }

    rs.close();
    applyCachedStats( accessor, results );
    return results;
    }


/**
 * Queries the server for index levels and page counts of every TableInfo in the map, writing
 * column 2 into indexLevels and both display fields, and column 3 into pageCount. Any failure is
 * printed and swallowed, leaving the values set by loadObjectInfo.
 */
private static void fillRowDetails
        ( DatabaseAccessor accessor,
          HashMap objectList
        )
    {
    try
        {
        ResultSet rs;
        HashMap results;
        StringBuffer ids = new StringBuffer();
        TableInfo info;
        String idClause, rowDetailSQL, dbVersion;

        if ( objectList == null || objectList.size() == 0 )
            return;

        // Builds its own lookup by info ID from the map's values, so matching rows do not depend
        // on how the caller keyed the map.
        results = new HashMap();
        for ( Iterator i = objectList.values().iterator(); i.hasNext(); )
            {
            if ( ids.length() > 0 )
                ids.append(',');
            info = (TableInfo)i.next();
            results.put( new Long(info.infoID), info );
            ids.append( info.infoID );
            }

        idClause = "";
        // When the ID list reaches 34000 characters the ID clause is left out, the query covers
        // all rows, and rows with unknown IDs are dropped by the lookup further down.
        if ( ids.length() < 34000 )
            idClause = new StringBuffer()
                .append(encodedStrings[52])
                .append(ids).append(encodedStrings[50]).toString();

        dbVersion = accessor.getSession().getServerVersion();
        
        // One of three query shapes is chosen: one when the session matches entry 47, otherwise
        // one by whether the server version starts with entry 51.
        if ( NodeUtils.sessionMatches( accessor.getSession(), encodedStrings[47] ) )
           {
          	rowDetailSQL = new StringBuffer()
        	.append(encodedStrings[56]).append(idClause).append(" ").append(encodedStrings[41]).append(encodedStrings[53])
        	.append(encodedStrings[44]).append(encodedStrings[46]).append(idClause).append(encodedStrings[54])
        	.toString();
           }
        else
           {
	        if ( dbVersion.startsWith( encodedStrings[51] ) )
	            {
	            rowDetailSQL = new StringBuffer()
	                .append(encodedStrings[48]).append(idClause).append(encodedStrings[49]).append(" ").append(encodedStrings[41]).append(encodedStrings[42])
	                .append(encodedStrings[39]).append(idClause).append(encodedStrings[54])
	                .toString();
	            }
	        else 
	            {
	            rowDetailSQL = new StringBuffer()
	                .append(encodedStrings[40]).append(idClause).append(" ").append(encodedStrings[41]).append(encodedStrings[55])
	                .append(encodedStrings[44]).append(encodedStrings[46]).append(idClause).append(encodedStrings[43])
	                .toString();
	            }
            }
        
        rs = accessor.executeResults( rowDetailSQL );

        while ( rs.next() )
            {
            // Returned rows whose ID was not requested find no entry and are skipped.
            info = (TableInfo)results.get( new Long(rs.getLong(1)) );
            if ( info != null )
                {
                info.indexLevels = rs.getLong(2);
                info.pageCount = rs.getLong(3);
                info.displayInfoSize = info.indexLevels;
                info.displayLevels = info.indexLevels;
                }
            }
        rs.close();
        }

    catch ( Exception e )
        {
        System.out.println( encodedStrings[45] );
        e.printStackTrace();
        }
    }


/**
 * For each entry, values cached on its DatabaseObject replace indexLevels and pageCount. The first
 * entry with no object hands the whole map to fillRowDetails and stops, so entries visited earlier
 * keep their cached values unless the server returns rows for them.
 */
private static void applyCachedStats( DatabaseAccessor accessor, HashMap objectList )
    {
    TableInfo info;

    for ( Iterator i = objectList.values().iterator(); i.hasNext(); )
        {
        info = (TableInfo)i.next();

        if ( info.baseInfo == null )
            {
            fillRowDetails( accessor, objectList );
            return;
            }

        if ( info.baseInfo.getProperty(encodedStrings[57]) != null )
            {
            // The level is parsed as a double and truncated, so "3.0" or "3.7" both give 3; a
            // non-numeric value throws NumberFormatException out to loadObjectInfo's caller.
            info.indexLevels = (int)Double.parseDouble
                                 ( info.baseInfo.getProperty(encodedStrings[57]).toString()
                                 );

            // A missing page-count property gives 0, while a non-integer value throws.
            info.pageCount = info.baseInfo.getProperty(encodedStrings[58]) == null
                           ? 0
                           : Integer.parseInt
                         ( info.baseInfo.getProperty(encodedStrings[58]).toString()
                         );
            }

        // Runs even without cached properties, and then copies the level read from result column
        // 4.
        info.displayInfoSize = info.indexLevels;
        info.displayLevels = info.indexLevels;
        }
    }


public static HashMap groupColumnsByObject
        ( DatabaseAccessor accessor,
          HashMap columnList
        )
            throws SQLException
    {
    // Returns a map from info ID to a LevelInfo array of that object's column rows, only for IDs
    // present as keys in columnList; those keys must be Longs, because lookups use new Long.
    ResultSet rs;
    Iterator i;
    int infoID;
    StringBuffer selectSQL, infoIDs;
    Vector values;
    HashMap results;
    String infoCode;
    boolean notInline;
    LevelInfo level;
    Object key;

    // - get list of column info IDs
    results = new HashMap();
    if ( columnList.size() == 0 )
       return results;

    values = new Vector();
    infoIDs = new StringBuffer();
    for ( i = columnList.keySet().iterator(); i.hasNext(); )
        {
        if ( infoIDs.length() > 0 )
            infoIDs.append(',');
        infoIDs.append( i.next() );
        }

    // The session property under entry 38, defaulting to entry 35, is compared with entry 33 to
    // decide whether entry 36 is added to the select and whether type codes are rewritten.
    infoCode = (String)accessor.getSession().getProperty(encodedStrings[38]);
    if ( infoCode == null )
        infoCode = encodedStrings[35];
       
    notInline = ServerStudioUtils.versionEqualOrGreater(infoCode, encodedStrings[33] );

    selectSQL = new StringBuffer().append(encodedStrings[34]);
    if ( notInline )
        selectSQL.append(encodedStrings[36]);
    selectSQL.append(encodedStrings[32]).append(infoIDs).append(encodedStrings[37]);

    // A statement over 64000 characters is rebuilt without the ID list using entry 31, and rows
    // for unrequested IDs are then dropped by the columnList check.
    if ( selectSQL.length() > 64000 )
        {
        selectSQL = new StringBuffer().append(encodedStrings[34]);
        if ( notInline )
            selectSQL.append(encodedStrings[36]);
        selectSQL.append(encodedStrings[31]);
        }
        
    rs = accessor.executeResults( selectSQL.toString() );
    infoID = -1;
    
    while ( rs.next() )
        {
        level = new LevelInfo();
        level.typeCode = rs.getInt(1);
        level.size = rs.getInt(2);
        level.precision = rs.getInt(4);
        infoID = rs.getInt(3);
        level.name = rs.getString(5);
        
        // - if the column list does not contain this infoID,
        //   then ignore it.
        if ( columnList.get(new Long(infoID)) == null )
           continue;

        // - start a new group the first time an infoID is seen
        if ( results.get( new Long(infoID) ) == null )
            {
            values = new Vector();
            results.put( new Long(infoID), values );
            }
                
        // - on newer servers, types 40 and 296 flagged in column 6
        //   are reported as type 43
        if ( notInline && (level.typeCode == 40 || level.typeCode == 296) && rs.getInt(6) == 1 )
           level.typeCode = 43;

        values.add( level );
        }
        
    rs.close();
            
    if ( values.size() > 0 && columnList.get(new Long(infoID)) != null )
        results.put( new Long(infoID), values );
            
    // Each group Vector is replaced by a LevelInfo array; replacing the value of an existing key
    // does not change the map's structure, so the key iterator stays valid.
    for ( i = results.keySet().iterator(); i.hasNext(); )
        {
        key = i.next();
        values = (Vector)results.get( key );
        results.put(key, values.toArray(new LevelInfo[0]));
        }
    
    return results;
    }


// ------------------------------------------------- codeToName --
public static String codeToName( long code )
    {
    // The cast applies before the remainder, so the code is cut to an int and reduced mod 256: 258
    // maps to case 2 and 296 to case 40, while a negative code gives a negative remainder and goes
    // to the default.
    switch ( (int)code % 256 )
        {
        case 0: return encodedStrings[24];
        case 1: return encodedStrings[12];
        case 2: return encodedStrings[4];
        case 3: return encodedStrings[13];
        case 4: return encodedStrings[7];
        case 5: return encodedStrings[10];
        case 6: return encodedStrings[22];
        case 7: return encodedStrings[8];
        case 8: return encodedStrings[14];
        case 10: return encodedStrings[5];
        case 11: return encodedStrings[21];
        case 12: return encodedStrings[29];
        case 13: return encodedStrings[6];
        case 14: return encodedStrings[16];
        case 15: return encodedStrings[28];
        case 16: return encodedStrings[25];
        case 17: return encodedStrings[9];
        case 18: return encodedStrings[26];
        case 19: return encodedStrings[23];
        case 20: return encodedStrings[15];
        case 21: return encodedStrings[27];
        case 22: return encodedStrings[18];
        case 40: return encodedStrings[20];
        case 41: return encodedStrings[11];
        case 43: return encodedStrings[17];
        case 45: return encodedStrings[19];
            

        // Unlisted codes fall back to the decimal text of the full code, not of the reduced value.
        default: return new StringBuffer().append("").append(String.valueOf(code)).toString();
        }
    }

/*----------------------------------------------- runObjectSyntax --*/

static void runObjectSyntax( DatabaseObject object, String newName )
        throws Exception
    {
    // Executes the object's own syntax at once; with a new name, each occurrence of the object
    // name is first replaced through replaceAll.
    String syntax = object.getSyntax(2, 0);

    if ( newName != null )
        syntax = replaceAll( syntax, object.getName(), newName );

    object.getAccessor().executeImmediate( syntax );
    }
    
/*---------------------------------------------- lookupObjectId --*/

public static int lookupObjectId
        ( DatabaseAccessor accessor,
          String searchName
        )
            throws SQLException
    {
    // Looks up an object ID by lowercased name and returns the ID of the last returned row, or 0
    // when none match.
    ResultSet rs;
    int objectID;
    String sqlSelect;
    boolean getBySession;
    Boolean bysession;

    sqlSelect = "";
    getBySession = false;
    objectID = 0;
    bysession = (Boolean)accessor.getSession()
                                 .getProperty( new StringBuffer().append(accessor.getDatabase()).append(encodedStrings[1]).toString() );

    // The flag is read from the session property named by the database name plus entry 1; when
    // true, the query is also limited to the current user.
    if ( bysession != null )
        getBySession = bysession.booleanValue();

    sqlSelect = new StringBuffer()
        .append(encodedStrings[0]).append(searchName.toLowerCase()).append(encodedStrings[3])
        .toString();

    if ( getBySession )
        sqlSelect += encodedStrings[2] + accessor.getUserName() + "";

    rs = accessor.executeResults( sqlSelect );
    while ( rs.next() )
        {
        objectID = rs.getInt(1);
        }
    rs.close();

    return objectID;
    }


/*-------------------------------------------------- createTempTable --*/

static String createTempTable( TETableMetaData ti )
        throws Exception
    {
    // Tries up to three times, each with a fresh suffix from 0 to 9998 after entry 30, retrying on
    // any exception such as a name already in use; after three failures the last exception is
    // rethrown.
    Random rnd = new Random(System.currentTimeMillis());
    String changedTo, createSQL[], oldTableName;
    Exception lastException = null;

    for ( int attempt = 0; attempt < 3; attempt++ )
        {
        try
            {
            changedTo = new StringBuffer()
                .append(encodedStrings[30])
                .append(String.valueOf(rnd.nextInt(9999))).toString();

            oldTableName = (String)ti.getProperty(tableNameKey);
            // The original name is saved only once, so later calls still replace the real table's
            // name rather than an earlier copy's.
            if ( oldTableName == null )
                {
                oldTableName = ti.getTable().getName();
                ti.setProperty( tableNameKey, oldTableName, false );
                }

            createSQL = ti.getCreateSQL(0);

            for ( int i = 0; i < createSQL.length; i++ )
                {
                // Each create statement gets the copy's name in place of the original and runs in
                // order; if one fails partway, the next attempt starts again under a new name.
                createSQL[i] = replaceAll( createSQL[i], new StringBuffer().append("").append(oldTableName).toString(),
                                           new StringBuffer().append("").append(changedTo).toString()
                                         );

                ti.getTable().getAccessor().executeImmediate( createSQL[i] );
                }

            // The copy's name is stored only after every statement has run, so loadObjectInfo
            // reads it only for a complete copy.
            ti.setProperty( tempNameKey, changedTo, false );
            return changedTo;
            }

        catch ( Exception e )
            {
            lastException = e;
            }
        }

    if ( lastException != null )
        throw lastException;

    return null;
    }


static String replaceAll( String toSearch, String findWhat, String replaceWith )
    {
    // Replaces matches from left to right and resumes each search after the inserted text. For
    // example, replacing "ab" with "c" in "xab ab" gives "xc ab" and then "xc c".
    int pos = toSearch.indexOf( findWhat );

    while ( pos > 0 )
        {
        toSearch = new StringBuffer()
            .append(toSearch.substring( 0, pos ))
            .append(replaceWith)
            .append(toSearch.substring( pos + findWhat.length(), toSearch.length() ))
            .toString();

        // Starting past the replacement keeps a replacement that contains findWhat from being
        // matched again, which would otherwise loop forever.
        pos = toSearch.indexOf( findWhat, pos + replaceWith.length() );
        }

    return toSearch;
    }


// ------------------------------------------- decodeChars --

// - a single-character string gets an extra XOR with 90
 private static char[] decodeChars( String text )
    {
     // result is the same array as key, so the XOR below changes the array that decodeString then
     // receives; an empty string gives an empty array.
     char key[] = text.toCharArray();
     char result[] = key;

     // A one-character string is therefore XORed with 90 here and again with the first cycle
     // value, 33, in decodeString.
     if ( key.length < 2 && key.length != 0 ) result[0] ^= 90;
     
     return result;
    }

    
// - XOR each character with a key cycling through 33, 102, 43, 63, 90
private static String decodeString( char[] result )
   {
    for ( int current = 0; current < result.length; current++ )
        {
    	// The key depends on each character's position mod 5; for example, position 7 gives 7 % 5
    	// = 2 and uses 43. The caller's array is changed in place.
    	result[current] = (char)(result[current] ^ (current%5==0?33:current%5==1?102:current%5==2?43:current%5==3?63:90));
        }

    // The decoded text is interned, so equal keys share one String instance.
    return new String(result).intern();
    }

} /*----------------------------------------- End TableCreator --*/
