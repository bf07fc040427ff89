/*
 * Turns column, index and constraint definitions that were read elsewhere into table-editor
 * metadata for one Informix table, held in the inherited columnList, indexList and constraintList
 * arrays. loadColumns must run before loadIndexes, because index columns are resolved by position
 * against getColumnList. loadIndexes should run before loadConstraints, which first matches
 * constraint index names against indexList and only then falls back to a query through
 * getIndexByName. Each column, index and constraint produced gets status 1. Index building sets
 * the ascending flag on the same column objects that sit in the column list.
 */
package com.alvino.refanalyzer.impl;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.tableeditor.DataType;
import com.alvino.ifxstudio.api.tableeditor.StorageOptions;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.api.tableeditor.TEIndex;
import com.alvino.ifxstudio.informix.tableeditor.IfxColumn;
import com.alvino.ifxstudio.informix.tableeditor.IfxConstraint;
import com.alvino.ifxstudio.informix.tableeditor.IfxIndex;
import com.alvino.ifxstudio.informix.tableeditor.IfxTableMetaData;
import com.alvino.ifxstudio.informix.tableeditor.IfxTableOptions;
import com.cyvevel.xml.AxmlNode;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

class RefTableMetaData extends IfxTableMetaData
{
    /**
     * Never read or written by the methods here.
     */
    Integer tableId;
    /**
     * Assigned only by setTable, together with the inherited table field.
     */
    DatabaseObject tableObject;
    /**
     * Last vector given to loadColumns, kept by reference; loadColumns also rewrites each
     * ColumnInfo's defaultValue and comment in place.
     */
    Vector columnDefs;
    Vector indexDefs;

    public RefTableMetaData( final DatabaseObject table )
    {
        super( table );
    }

    /**
     * Sets both this field and the inherited table, because the loaders work through the inherited
     * one, for example as the owner of every column and index.
     */
    public void setTable( final DatabaseObject table )
    {
        this.tableObject = table;
        super.table = table;
    }

    /**
     * Returns null without querying, so no fragmentation storage options come from this class.
     */
    @Override
    public StorageOptions getTableFragmentation( final DatabaseAccessor da, final DatabaseObject table )
    {
        return null;
    }

    /**
     * Builds one IfxColumn per ColumnInfo, in input order, and replaces columnList with the
     * result. An empty vector yields an empty array and leaves tableOptions unchanged.
     */
    public void loadColumns( final Vector columnDefs, final DatabaseAccessor da ) throws Exception
    {
        final Vector v = new Vector();
        this.columnDefs = columnDefs;

        for ( int i = 0; i < columnDefs.size(); ++i )
        {
            final ColumnInfo column = (ColumnInfo)columnDefs.elementAt( i );

            // Table options come only from the first definition's minimum, maximum and collation.
            if ( i == 0 )
            {
                super.tableOptions = new IfxTableOptions( column.minimum, column.maximum, column.collation );
            }

            DataType columnType;

            // A named type is used only when extra is set and scale is positive. Otherwise a
            // positive position selects an extended type; for example, position 0 with precision 2
            // goes to createTheBuiltInType(2, scale).
            if ( ( column.extra == null ) || ( column.scale <= 0 ) )
            {
                if ( column.position > 0 )
                {
                    columnType = this.createTheExtdType( column.position, da, column.scale );
                }
                else
                {
                    columnType = this.createTheBuiltInType( column.precision, column.scale );
                }
            }
            else
            {
                columnType = new NamedDataType( column.extra );
            }

            // The column stays nullable unless precision is in 256..511 or is at least 2303. For
            // example, 300 and 2400 give not null, while 100 and 600 stay nullable.
            boolean isNull = true;

            if ( column.precision > 255 )
            {
                if ( column.precision >= 512 )
                {
                    if ( column.precision >= 2303 )
                    {
                        isNull = false;
                    }
                }
                else
                {
                    isNull = false;
                }
            }

            new IfxColumn( column.name, columnType, column.length, super.table );
            // Physical position is the loop index, so it counts from 0.
            final TEColumn col2 = new IfxColumn( column.name, columnType, column.length, super.table, isNull, null, null, false );

            col2.setStatus( 1 );
            col2.setPhysicalPosition( i );

            // A column with neither a default nor a comment is kept as built; any other is rebuilt
            // below once its default has been normalised.
            if ( ( column.defaultValue == null ) && ( column.comment == null ) )
            {
                v.add( col2 );
            }
            else
            {
                // Nulls become empty strings so the trims and comparisons below cannot throw.
                if ( column.defaultValue == null )
                {
                    column.defaultValue = "";
                }

                if ( column.comment == null )
                {
                    column.comment = "";
                }

                column.defaultValue = column.defaultValue.trim();
                column.comment = column.comment.trim();

                // Certain fixed comment texts replace the default with a matching fixed decoded
                // text. Only the first matching branch applies.
                if ( column.comment.equals( "" ) )
                {
                    column.defaultValue = RefTableMetaData.decodeString( "" );
                }
                else if ( column.comment.equals( "" ) )
                {
                    column.defaultValue = RefTableMetaData.decodeString( "" );
                }
                else if ( column.comment.equals( "" ) )
                {
                    column.defaultValue = RefTableMetaData.decodeString( "" );
                }
                else if ( column.comment.equals( "" ) )
                {
                    column.defaultValue = RefTableMetaData.decodeString( "" );
                }
                else if ( column.comment.equals( "" ) )
                {
                    column.defaultValue = RefTableMetaData.decodeString( "" );
                }

                // The default is cleaned differently for the listed generic type codes and for
                // distinct types; any other type keeps the trimmed text as it is.
                final int typeCode = col2.getColumnType().getGenericTypeCode();

                if ( ( typeCode == 10 ) || ( typeCode == 5 ) || ( typeCode == 3 ) || ( typeCode == 17 ) || ( typeCode == 2 )
                    || ( typeCode == 14 ) || ( typeCode == 8 ) || ( typeCode == 4 ) || ( typeCode == 1 ) || ( typeCode == 7 ) )
                {
                    // for these types the stored default carries a prefix up to the first blank
                    if ( column.defaultValue.indexOf( " " ) > 0 )
                    {
                        // For example, "p 12" becomes "12". The blank must sit past index 0, which
                        // trimming already ensures.
                        column.defaultValue = column.defaultValue.substring( column.defaultValue.indexOf( " " ) + 1 );
                    }

                    column.defaultValue = column.defaultValue.trim();

                    // Type code 8 also loses its first character when the default starts with the
                    // fixed prefix.
                    if ( col2.getColumnType().getGenericTypeCode() == 8 )
                    {
                        if ( column.defaultValue.startsWith( "" ) )
                        {
                            column.defaultValue = column.defaultValue.substring( 1 );
                        }
                    }
                }
                else if ( col2.getColumnType().isDistinct() )
                {
                    // Fixed text listing type names, checked against this column's type name
                    // below.
                    final String type = RefTableMetaData.decodeString( "" );

                    boolean equalTypeName = false;
                    // The type's field name is cut before the first marker or, failing that,
                    // before the first blank, leaving only the bare type name.
                    String name = col2.getColumnType().getFieldName();
                    final int startIndex = name.indexOf( "" );
                    if ( startIndex > -1 )
                    {
                        name = name.substring( 0, name.indexOf( "" ) ).trim();
                    }
                    else if ( name.indexOf( " " ) > -1 )
                    {
                        name = name.substring( 0, name.indexOf( " " ) ).trim();
                    }

                    // The leading word of the default is dropped only if the bare name, wrapped in
                    // fixed delimiters, appears in that list.
                    if ( type.indexOf( "" + name + "" ) > -1 )
                    {
                        equalTypeName = true;
                    }

                    if ( column.defaultValue.indexOf( " " ) > 0 )
                    {
                        if ( equalTypeName )
                        {
                            final String substring = column.defaultValue.substring( column.defaultValue.indexOf( " " ) + 1 );
                            column.defaultValue = substring;
                        }
                    }
                }

                // Set when the trimmed comment differs from the fixed text it is compared with.
                final boolean hasComment = !column.comment.equals( "" );

                // Copies name, type, table, nullability and storage from col2, adding the cleaned
                // default and the comment flag.
                final IfxColumn col3 = new IfxColumn( col2.getName(), col2.getColumnType(), i, col2.getTable(), col2.isAllowNull(), col2.getStorageOptions(), column.defaultValue, hasComment );

                col3.setStatus( 1 );

                v.add( col3 );
            }
        }

        // The whole array is replaced; earlier columns are not merged in.
        super.columnList = (TEColumn[])v.toArray( new TEColumn[ 0 ] );
    }

    /**
     * Drops the inherited fragmentation.
     */
    public void clearFragmentation() throws Exception
    {
        super.fragmentation = null;
    }

    /**
     * Builds one IfxIndex per IndexBuilder and replaces indexList. A null vector leaves the
     * existing list as it is; v2 is not read.
     */
    public void loadIndexes( final Vector indexDefs, final boolean v2 ) throws Exception
    {
        final Vector vvv = new Vector();
        final Vector idx = new Vector();
        TEColumn[] cols = null;
        TEColumn[] columnList = null;

        if ( indexDefs == null )
        {
            return;
        }

        this.indexDefs = indexDefs;

        for ( int i = 0; i < indexDefs.size(); ++i )
        {
            final IndexBuilder defx = (IndexBuilder)indexDefs.elementAt( i );
            final int[] indexedColumn = defx.columnIndexes;
            String idxComment = defx.comment;
            final String idxName = defx.indexName;
            final String idxOwner = defx.ownerName;
            final String idxType = defx.schema;

            boolean hasComment = false;

            // Indexes of the fixed schema type are not resolved from column numbers here, so cols
            // keeps whatever value it already holds.
            if ( !idxType.equalsIgnoreCase( "" ) )
            {
                columnList = this.getColumnList();

                idx.clear();

                // Up to 16 one-based column numbers are read, and a 0 ends the list early.
                for ( int cl = 0; cl < 16; ++cl )
                {
                    if ( indexedColumn[ cl ] == 0 )
                    {
                        break;
                    }

                    boolean descending = false;

                    // A negative number marks a descending column. The sign is cleared in the
                    // builder's own array, so that builder now holds positive numbers.
                    if ( indexedColumn[ cl ] < 0 )
                    {
                        indexedColumn[ cl ] *= -1;
                        descending = true;
                    }

                    // For example, -3 selects columnList[2] with ascending set to false. The flag
                    // is set on the shared column object.
                    final TEColumn column = columnList[ indexedColumn[ cl ] -1 ];
                    column.setAscending( !descending );

                    idx.add( column );
                }
                cols = (TEColumn[])idx.toArray( new TEColumn[ 0 ] );
            }

            // A leading blank is kept as a single blank and the rest is trimmed, so "  U " becomes
            // " U" and "U " becomes "U".
            if ( defx.indexType.startsWith( " " ) )
            {
                defx.indexType = " " + defx.indexType.trim();
            }
            else
            {
                defx.indexType = defx.indexType.trim();
            }

            if ( idxComment == null )
            {
                idxComment = "";
            }

            // hasComment depends on an exact match with a fixed text after a null is replaced.
            if ( idxComment.equals( "" ) )
            {
                hasComment = true;
            }


            final IfxIndex dx = new IfxIndex( defx.indexType, idxName, cols, this.table, hasComment );

            // An index with no resolved columns is handed to resolveBladeIndex along with the
            // table's column list.
            if ( cols == null || ( cols.length == 0 ) )
            {
                if ( columnList == null )
                {
                    if ( this.table.equals( this.table ) )
                    {
                        columnList = this.getColumnList();
                    }
                    else
                    {
                        columnList = this.getTableColumns( this.table.getAccessor(), this.table, false, false );
                    }
                }

                IfxTableMetaData.resolveBladeIndex( this.table.getAccessor(), columnList, dx );
            }

            // Bit value 2 in flags adds a fixed property pair.
            if ( ( defx.flags & 2 ) != 0 )
            {
                dx.setProperty( RefTableMetaData.decodeString( "" ), RefTableMetaData.decodeString( "" ) );
            }

            if ( idxType.equalsIgnoreCase( "" ) )
            {
                dx.setProperty( RefTableMetaData.decodeString( "" ), "" );
            }

            dx.setType( idxType );

            // The index is marked clustered when its owner field equals a fixed text.
            if ( idxOwner.equals( "" ) )
            {
                dx.setClustered( true );
            }

            vvv.add( dx );
            // Status is set after the add, on the same object that is stored.
            dx.setStatus( 1 );
        }

        super.indexList = (TEIndex[])vvv.toArray( new TEIndex[ 0 ] );
    }

    /**
     * Queries the index rows for refName through a statement picked from a session property,
     * builds an IfxIndex from each row, and returns the one built from the last row, or null when
     * no rows come back. includeStats is not read.
     */
    @Override
    public TEIndex getIndexByName( final DatabaseAccessor da, final String refName, final DatabaseObject obj, final boolean includeStats ) throws SQLException
    {
        TEIndex index = null;
        TEColumn[] cols = null;
        TEColumn[] columnList = null;
        // The lowercased name is used both in the query text and as the first argument of each
        // IfxIndex built.
        String arg = refName.toLowerCase();
        String v9s = (String)da.getSession().getProperty( RefTableMetaData.decodeString( "" ) );

        // With no property, or one that starts with neither fixed prefix, the simpler query form
        // is used.
        if ( ( v9s == null ) || ( !v9s.startsWith( RefTableMetaData.decodeString( "" ) ) && !v9s.startsWith( RefTableMetaData.decodeString( "" ) ) ) )
        {
            v9s = new StringBuffer().append( RefTableMetaData.decodeString( "" ) ).append( arg ).append( RefTableMetaData.decodeString( "" ) ).toString();
        }
        else
        {
            String dbname = "";

            if ( v9s.startsWith( RefTableMetaData.decodeString( "" ) ) )
            {
                dbname = RefTableMetaData.decodeString( "" );
            }

            // Otherwise the query gains a database segment, which is filled only for the first of
            // the two prefixes.
            v9s = new StringBuffer().append( RefTableMetaData.decodeString( "" ) ).append( dbname ).append( RefTableMetaData.decodeString( "" ) ).append( RefTableMetaData.decodeString( "" ) ).append( arg ).append( "" ).toString();
        }


        final ResultSet rs = da.executeResults( v9s );
        final Vector vDefs = new Vector( 5 );

        // Each row holds name, schema, owner, 16 column numbers in columns 4 to 19, comment in 20
        // and flags in 21.
        while ( safeNext( da, rs ) )
        {
            final IndexBuilder defx = new IndexBuilder();

            defx.indexName = rs.getString( 1 );
            defx.schema = rs.getString( 2 );
            defx.ownerName = rs.getString( 3 );
            defx.columnIndexes[ 0 ] = rs.getInt( 4 );
            defx.columnIndexes[ 1 ] = rs.getInt( 5 );
            defx.columnIndexes[ 2 ] = rs.getInt( 6 );
            defx.columnIndexes[ 3 ] = rs.getInt( 7 );
            defx.columnIndexes[ 4 ] = rs.getInt( 8 );
            defx.columnIndexes[ 5 ] = rs.getInt( 9 );
            defx.columnIndexes[ 6 ] = rs.getInt( 10 );
            defx.columnIndexes[ 7 ] = rs.getInt( 11 );
            defx.columnIndexes[ 8 ] = rs.getInt( 12 );
            defx.columnIndexes[ 9 ] = rs.getInt( 13 );
            defx.columnIndexes[ 10 ] = rs.getInt( 14 );
            defx.columnIndexes[ 11 ] = rs.getInt( 15 );
            defx.columnIndexes[ 12 ] = rs.getInt( 16 );
            defx.columnIndexes[ 13 ] = rs.getInt( 17 );
            defx.columnIndexes[ 14 ] = rs.getInt( 18 );
            defx.columnIndexes[ 15 ] = rs.getInt( 19 );
            defx.comment = rs.getString( 20 );
            defx.flags = rs.getInt( 21 );

            vDefs.add( defx );
        }

        rs.close();

        for ( int i = 0; i < vDefs.size(); ++i )
        {
            final Vector idx = new Vector( 16 );
            final IndexBuilder defx = (IndexBuilder)vDefs.elementAt( i );
            final int[] indexedColumn = defx.columnIndexes;
            String idxComment = defx.comment;
            final String idxName = defx.indexName;
            final String idxOwner = defx.ownerName;
            final String idxType = defx.schema;
            String selectKey = "";

            boolean hasComment = false;

            // Indexes of the fixed schema type take their columns and select key from
            // getXPSGKIndexCols and getXPSGKIndexSelect.
            if ( idxType.equalsIgnoreCase( "" ) )
            {
                cols = this.getXPSGKIndexCols( arg, da );
                selectKey = this.getXPSGKIndexSelect( arg, da );
            }
            else
            {
                // Uses this table's loaded column list when obj is this table; otherwise reads
                // obj's columns through the accessor.
                if ( obj.equals( this.table ) )
                {
                    columnList = this.getColumnList();
                }
                else
                {
                    columnList = this.getTableColumns( da, obj, false, false );
                }

                // Same decoding as in loadIndexes: stop at 0, and a negative value means
                // descending.
                for ( int x = 0; x < 16; ++x )
                {
                    if ( indexedColumn[ x ] == 0 )
                    {
                        break;
                    }

                    boolean descending = false;

                    if ( indexedColumn[ x ] < 0 )
                    {
                        indexedColumn[ x ] *= -1;
                        descending = true;
                    }

                    final TEColumn column = columnList[ indexedColumn[ x ] -1 ];
                    column.setAscending( !descending );

                    idx.add( column );
                }

                cols = (TEColumn[])idx.toArray( new IfxColumn[ 0 ] );
            }


            if ( arg.startsWith( " " ) )
            {
                arg = " " + arg.trim();
            }
            else
            {
                arg = arg.trim();
            }

            if ( idxComment == null )
            {
                idxComment = "";
            }

            if ( idxComment.equals( "" ) )
            {
                hasComment = true;
            }

            // Overwritten on every row, which is why only the last row's index is returned.
            index = new IfxIndex( arg, idxName, cols, this.table, hasComment );

            // If no columns resolved, the column list is fetched if needed before
            // resolveBladeIndex fills the index.
            if ( ( cols == null ) || ( cols.length == 0 ) )
            {
                if ( columnList == null )
                {
                    if ( obj.equals( this.table ) )
                    {
                        columnList = this.getColumnList();
                    }
                    else
                    {
                        columnList = this.getTableColumns( da, obj, false, false );
                    }
                }

                IfxTableMetaData.resolveBladeIndex( da, columnList, index );
            }

            if ( ( defx.flags & 2 ) != 0 )
            {
                index.setProperty( RefTableMetaData.decodeString( "" ), RefTableMetaData.decodeString( "" ) );
            }

            // The fixed type stores the select key obtained above as a property.
            if ( idxType.equalsIgnoreCase( "" ) )
            {
                index.setProperty( RefTableMetaData.decodeString( "" ), selectKey );
            }

            index.setType( idxType );

            if ( idxOwner.equals( "" ) )
            {
                index.setClustered( true );
            }
        }

        rs.close();

        return index;
    }

    /**
     * Attaches indexes, check expressions and referenced constraints to the given constraints,
     * then replaces constraintList with them in input order. A null vector returns early and
     * leaves the list unchanged.
     */
    public void loadConstraints( final Vector constraintEntries, final AnalysisState state, final DatabaseAccessor da,
    final HashMap htTables, final HashMap htConDefs, final HashMap htIndDefs )
    {
        final Vector vConstraints = new Vector();
        String idxName;

        if ( constraintEntries == null )
        {
            return;
        }

        for ( int u1 = 0; u1 < constraintEntries.size(); ++u1 )
        {
            final ConstraintEntry pair = (ConstraintEntry)constraintEntries.elementAt( u1 );
            idxName = pair.columnName;
            final IfxConstraint ifxCon = pair.constraint;

            // Each constraint is collected here, before the checks below can skip index linking.
            ifxCon.setStatus( 1 );
            vConstraints.add( ifxCon );

            // Constraints of one fixed type, and those with no column name, get no index.
            if ( ifxCon.getType().equals( "" ) || idxName == null )
            {
                continue;
            }

            if ( !idxName.equals( "" ) )
            {
                if ( super.indexList != null )
                {
                    boolean addIndexes = false;

                    // A match by name in the cached indexList wins; if several indexes match, the
                    // last one is kept.
                    for ( int u2 = 0; u2 < super.indexList.length; ++u2 )
                    {
                        if ( idxName.equals( super.indexList[ u2 ].getName() ) )
                        {
                            ifxCon.setIndex( super.indexList[ u2 ] );
                            addIndexes = true;
                        }
                    }

                    // Without a cached match, the index is queried. Failures are printed, and the
                    // constraint then has no index.
                    if ( !addIndexes )
                    {
                        try
                        {
                            ifxCon.setIndex( this.getIndexByName( da, idxName, this.table ) );
                        }
                        catch ( final Exception e )
                        {
                            e.printStackTrace();
                        }
                    }
                }
                else
                {
                    try
                    {
                        ifxCon.setIndex( this.getIndexByName( da, idxName, this.table ) );
                    }
                    catch ( final Exception e )
                    {
                        e.printStackTrace();
                    }
                }

            }

        }

        // This second pass runs after every index is linked and fills in type-specific details.
        for ( int u3 = 0; u3 < constraintEntries.size(); ++u3 )
        {

            final ConstraintEntry pair = (ConstraintEntry)constraintEntries.elementAt( u3 );
            final IfxConstraint ifxCon = pair.constraint;
            final String conType = ifxCon.getType();

            // For one constraint type, the text rows for this constraint id are queried by id.
            if ( conType.equals( "" ) )
            {
                final String expr = RefTableMetaData.decodeString( "" ) + ifxCon.getId() + RefTableMetaData.decodeString( "" );
                ResultSet rs = null;

                try
                {
                    rs = da.executeResults( expr );

                    final StringBuffer sb = new StringBuffer();

                    // Column 2 of each row is appended, so the final expression is the
                    // concatenation; for example, rows "a>" and "0" give "a>0".
                    while ( rs.next() )
                    {
                        sb.append( rs.getString( 2 ) );
                        ifxCon.setExpression( sb.toString() );
                    }
                }
                catch ( final Exception e )
                {
                    e.printStackTrace();
                }

                // The result set is closed even after a failure, and any close error is ignored.
                if ( rs != null )
                {
                    try
                    {
                        rs.close();
                    }
                    catch ( final Exception e1 )
                    {

                    }
                }
            }

            // For another type, the referenced constraint is resolved from the htConDefs record
            // keyed by this constraint's id.
            if ( conType.equals( "" ) )
            {
                final Vector kv = new Vector();

                final Integer conID = new Integer( ifxCon.getId() );
                final ConstraintRecord ksu = (ConstraintRecord)htConDefs.get( conID );

                if ( ksu != null )
                {
                    // The referenced constraint id fills both columnCount and position; order
                    // holds the referenced table id and name holds the delete rule.
                    final KeyDefinition k1 = new KeyDefinition();

                    k1.columnCount = ksu.referencedConstraintId;
                    k1.position = ksu.referencedConstraintId;
                    k1.order = ksu.referencedTableId;
                    k1.name = ksu.deleteRule;
                    k1.tableName = ksu.referencedTableName;
                    k1.owner = ksu.referencedTableOwner;

                    kv.add( k1 );
                }


                // kv holds at most one entry, since a single record is added.
                for ( int kx = 0; kx < kv.size(); kx++ )
                {
                    final KeyDefinition k = (KeyDefinition)kv.elementAt( kx );
                    final int colCount = k.position;
                    final int relTableID = k.order;
                    final String delRule = k.name;
                    final String relTableName = k.tableName;
                    final String relTableOwner = k.owner;
                    IfxConstraint refCon = null;

                    // Object for the referenced table, built with the state's work accessor.
                    final InformixDatabaseObject prTable = new InformixDatabaseObject( state.workAccessor, relTableOwner, relTableName, relTableID );

                    final Integer refConID = new Integer( k.columnCount );
                    final ConstraintRecord cr2 = (ConstraintRecord)htConDefs.get( refConID );

                    // Building from cached data needs both the referenced constraint record and
                    // the referenced table's metadata in htTables.
                    if ( cr2 != null )
                    {
                        final RefTableMetaData fmr = (RefTableMetaData)htTables.get( new Integer( relTableID ) );

                        if ( fmr != null )
                        {
                            refCon = new IfxConstraint( cr2.constraintName, cr2.tableOwner, "", prTable, colCount );

                            final IndexBuilder ib = (IndexBuilder)htIndDefs.get( cr2.indexName );


                            // Without a cached IndexBuilder for its index name, the built
                            // constraint is dropped and the query fallback is used.
                            if ( ib != null )
                            {
                                refCon.setIndex( ib.createIndex( prTable, fmr ) );
                            }
                            else
                            {
                                refCon = null;
                            }
                        }
                    }

                    // Fallback: looks the constraint up by table and id through the accessor.
                    if ( refCon == null )
                    {
                        refCon = (IfxConstraint)this.getConstraintById( da, prTable, colCount );
                    }

                    ifxCon.setRefConstraint( refCon );
                    ifxCon.setDeleteRule( delRule );
                }
            }
        }

        super.constraintList = (IfxConstraint[])vConstraints.toArray( new IfxConstraint[ 0 ] );
    }

    /**
     * The node is ignored and the metadata is left unchanged.
     */
    public void applyNode( final AxmlNode node )
    {
    }

    /**
     * XORs each character with a key chosen by position modulo 5, so the keys repeat every five
     * characters. Because XOR undoes itself, a second pass returns the input.
     */
    private static String decodeString( final String arg )
    {
        final char[] array = arg.toCharArray();
        final int length = array.length;
        int x = 0;

        do
        {
            final int m;

            // For example, position 7 gives 7 % 5 = 2, so key 113 is used.
            switch ( x % 5 )
            {
                case 0:
                    m = 31;
                    break;
                case 1:
                    m = 25;
                    break;
                case 2:
                    m = 113;
                    break;
                case 3:
                    m = 28;
                    break;
                default:
                    m = 3;
                    break;
            }

            array[ x ] = (char)( array[ x ] ^ m );
            ++x;
        }
        while ( x < length );

        return new String( array );
    }
}
