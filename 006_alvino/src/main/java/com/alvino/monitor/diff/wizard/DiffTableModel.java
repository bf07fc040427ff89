package com.alvino.monitor.diff.wizard;

import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.monitor.AppContext;
import com.alvino.monitor.diff.DiffHelper;
import com.alvino.sentinel.SecureProperties;
import com.alvino.sentinel.SentinelRecord;
import com.alvino.sentinel.diff.DiffDetail;
import com.alvino.sentinel.diff.DiffRecord;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * A table model for displaying DiffRecords in a table.
 */
public class DiffTableModel extends AbstractTableModel
{
    /**
     * All the column names of the table.
     */
    String[] columnNames = { decodedStrings[1], decodedStrings[2], decodedStrings[4], decodedStrings[3] };

    /**
     * All the rows of the table.
     */
    List rows = new LinkedList();

    /**
     * When set, the database column can no longer be edited.
     */
    boolean editEnabled = false;

    private static final Object activeMarker;

    private static final Object inactiveMarker;

    private static final Object flagValue;

    private static final int TARGET_COLUMN = 0;

    private static final int SOURCE_COLUMN = 2;

    private static final String secondFlagValue;

    // ----------------------------------------------------------------------------

    /**
     * Constructor.
     * 
     * @param package_
     *            The package to obtain diff records from.
     */
    public DiffTableModel( DiffPackage package_ )
    {
        super();
        loadRows( package_.getDiffRecords() );
    }

    // ----------------------------------------------------------------------------

    /**
     * Constructor.
     * 
     * @param record
     *            The sentinel record to obtain diff records from.
     */
    public DiffTableModel( SentinelRecord record )
    {
        super();
        loadRows( record.getDiffRecords() );
    }

    // ----------------------------------------------------------------------------

    /**
     * Return all the distinct DiffRecords from the model.
     * 
     * @return A list of DiffRecord instances.
     */
    public List getDistinctNames()
    {
        List list = new LinkedList();

        for ( int index = 0; index < rows.size(); index++ )
        {
            DiffItem detail = (DiffItem) rows.get( index );

            if ( !list.contains( detail.getRecord() ) )
            {
                list.add( detail.getRecord() );
            }
        }

        return list;
    }

    // ----------------------------------------------------------------------------

    /**
     * Load the rows from the given set of diff records.
     * 
     * @param records
     *            A set of DiffRecord instances.
     */
    private void loadRows( List records )
    {
        for ( int index = 0; index < records.size(); index++ )
        {
            DiffRecord record = (DiffRecord) ( (DiffRecord) records.get( index ) ).clone();
            List diffs = record.getDetails();

            for ( int subIndex = 0; subIndex < diffs.size(); subIndex++ )
            {
                DiffDetail detail = (DiffDetail) diffs.get( subIndex );
                DiffItem item = new DiffItem();

                item.setDetail( detail );
                item.setTargetItem( record.getTarget() );
                item.setSourceItem( record.getSource() );
                item.setTitle( DiffHelper.toDisplayName( record.getTarget() ) );
                item.setPath( DiffHelper.toText( detail.getFirst() ) );
                item.setOwner( DiffHelper.toDisplayName( record.getSource() ) );
                item.setVersion( DiffHelper.toDisplayName( detail.getFirst() ) );
                item.setComment( DiffHelper.toDisplayName( detail.getSecond() ) );

                if ( detail.getSecond() != null )
                {
                    item.setDatabaseName( DiffHelper.toText( detail.getSecond() ) );
                }

                item.setItems( listDatabases( record.getSource() ) );
                item.setRecord( record );

                rows.add( item );
            }
        }

        // When there are rows, append a marker to the target and source
        // column names depending on whether the first row is flagged.
        if ( getRowCount() > 0 )
        {
            boolean flag = isFlagged( 0, TARGET_COLUMN );
            boolean flag2 = isFlagged( 0, SOURCE_COLUMN );

            if ( flag )
            {
                StringBuffer buffer = new StringBuffer();
                columnNames[TARGET_COLUMN] = buffer.append( columnNames[TARGET_COLUMN] ).append( activeMarker ).toString();
            }
            else
            {
                StringBuffer buffer = new StringBuffer();
                columnNames[TARGET_COLUMN] = buffer.append( columnNames[TARGET_COLUMN] ).append( inactiveMarker ).toString();
            }

            if ( flag2 )
            {
                StringBuffer buffer = new StringBuffer();
                columnNames[SOURCE_COLUMN] = buffer.append( columnNames[SOURCE_COLUMN] ).append( activeMarker ).toString();
            }
            else
            {
                StringBuffer buffer = new StringBuffer();
                columnNames[SOURCE_COLUMN] = buffer.append( columnNames[SOURCE_COLUMN] ).append( inactiveMarker ).toString();
            }
        }
    }

    // ----------------------------------------------------------------------------

    /**
     * Return the text version of the given value.
     * 
     * @param databaseObject
     *            A database object.
     * @return A string describing it.
     */
    private String describe( DatabaseObject databaseObject )
    {
        return DiffHelper.toText( databaseObject );
    }

    // ----------------------------------------------------------------------------

    /**
     * Determine whether the password of the target (column zero) or source
     * (any other column) item of the given row matches one of the flag values.
     * 
     * @param rowIndex
     *            The index of the row to check.
     * @param columnIndex
     *            The index of the column.
     * @return True if the password matches a flag value.
     */
    public boolean isFlagged( int rowIndex, int columnIndex )
    {
        if ( rowIndex < 0 )
        {
            return false;
        }

        DiffItem detail = (DiffItem) rows.get( rowIndex );

        if ( columnIndex == TARGET_COLUMN )
        {
            String password = detail.getTargetItem().getPassword();
            return ( flagValue.equals( password ) ) || ( secondFlagValue.equals( password ) );
        }
        else
        {
            String password = detail.getSourceItem().getPassword();
            return ( flagValue.equals( password ) ) || ( secondFlagValue.equals( password ) );
        }
    }

    // ----------------------------------------------------------------------------

    /**
     * Return the number of columns in the model.
     * 
     * @return The number of columns.
     */
    public int getColumnCount()
    {
        return columnNames.length;
    }

    // ----------------------------------------------------------------------------

    /**
     * Return the name of the column at the given index.
     * 
     * @param column
     *            The column to find the name of.
     * @return A column name.
     */
    public String getColumnName( int column )
    {
        return columnNames[column];
    }

    // ----------------------------------------------------------------------------

    /**
     * Only the database column is editable, and only while editing is not
     * locked.
     * 
     * @param row
     *            The row to check.
     * @param column
     *            The column to check.
     * @return Whether or not a specific column can be edited.
     */
    public boolean isCellEditable( int row, int column )
    {
        if ( column != 3 )
        {
            return false;
        }

        return !editEnabled;
    }

    // ----------------------------------------------------------------------------

    /**
     * Return the number of rows.
     * 
     * @return The number of diff items in the model for use in a table.
     */
    public int getRowCount()
    {
        return rows.size();
    }

    // ----------------------------------------------------------------------------

    /**
     * Return the names of the databases available for the given properties,
     * taken from an open session if there is one, else from the login profile.
     * 
     * @param properties
     *            A set of client properties.
     * @return A list of names, possibly empty.
     */
    public List listDatabases( SecureProperties properties )
    {
        LoginProfile information = AppContext.getLoginProfile( properties );
        List list = new ArrayList();

        if ( information == null )
        {
            return list;
        }

        String[] databases = null;
        DatabaseSession connection = ConnectionManager.findSession( information, false );

        try
        {
            // If no connection, then use the database list in the profile.
            if ( connection == null )
            {
                databases = information.getDatabaseList();
            }
            else
            {
                databases = connection.createAccessor().getDatabases();
            }
        }
        catch ( SQLException exception )
        {
            databases = information.getDatabaseList();
            exception.printStackTrace();
        }

        if ( databases != null )
        {
            list.addAll( Arrays.asList( databases ) );
        }

        return list;
    }

    // ----------------------------------------------------------------------------

    /**
     * Set the value of the object at the given coordinate.
     * 
     * @param aValue
     *            The value to set.
     * @param rowIndex
     *            The index of the row to set the value of.
     * @param columnIndex
     *            The index of the column to set the value of.
     */
    public void setValueAt( Object aValue, int rowIndex, int columnIndex )
    {
        if ( rowIndex < 0 )
        {
            return;
        }

        if ( rowIndex < rows.size() )
        {
            DiffItem row = (DiffItem) rows.get( rowIndex );

            switch ( columnIndex )
            {
                case 3:

                    if ( ( aValue != null ) && ( !decodedStrings[0].equals( aValue ) ) )
                    {
                        row.setDatabaseName( String.valueOf( aValue ) );
                        row.syncDetail();
                    }

                    break;
                default:
                    break;
            }
        }
    }

    // ----------------------------------------------------------------------------

    /**
     * Get the source profile.
     * 
     * @param index
     *            The index of the source profile.
     * @return A secure properties object.
     */
    public SecureProperties getProfile( int index )
    {
        DiffItem item = (DiffItem) rows.get( index );
        return item.sourceItem;
    }

    // ----------------------------------------------------------------------------

    /**
     * Get the diff item at the given location.
     * 
     * @param index
     *            The index of the row.
     * @return A diff item.
     */
    public DiffItem getRow( int index )
    {
        DiffItem detail = (DiffItem) rows.get( index );
        return detail;
    }

    // ----------------------------------------------------------------------------

    /**
     * Return the value at the given column.
     * 
     * @param rowIndex
     *            The row to read.
     * @param columnIndex
     *            The column to read.
     * @return A cell value.
     */
    public Object getValueAt( int rowIndex, int columnIndex )
    {
        int col = columnIndex;
        int row = rowIndex;

        if ( row < 0 )
        {
            return null;
        }

        DiffItem item = (DiffItem) rows.get( row );

        switch ( col )
        {
            case 0:
                return isFlagged( row, col ) ? DiffHelper.describeItem( item, true ) : item.getTitle();
            case 1:
                return item.getPath();
            case 2:
                return isFlagged( row, col ) ? DiffHelper.describeItem( item, false ) : item.getOwner();
            case 3:

                boolean isBlank = "".equals( item.getDatabaseName() );

                if ( !isBlank )
                {
                    return item.getDatabaseName();
                }
                else
                {
                    int size = item.getItems().size();
                    return ( size > 0 ) ? decodedStrings[0] : decodedStrings[5];
                }
            default:
                break;
        }

        return null;
    }

    // ----------------------------------------------------------------------------

    /**
     * Remove the given diff item.
     * 
     * @param item
     *            An item to remove.
     */
    public void removeRow( DiffItem item )
    {
        rows.remove( item );
        item.removeDetail();
        fireTableDataChanged();
    }

    // ----------------------------------------------------------------------------

    /**
     * First decoding step: inputs shorter than two characters get their first
     * character masked.
     * 
     * @param input
     *            The input value.
     * @return The value.
     */
    private static char[] xorChars( String input )
    {
        char[] chars = input.toCharArray();
        int length;

        do
        {
            length = chars.length;

            if ( length >= 2 || length == 0 )
            {
                return chars;
            }
        }
        while ( length == 0 );

        chars[0] ^= 105;

        return chars;
    }

    // ----------------------------------------------------------------------------

    /**
     * Decrypt strings on the fly.
     * 
     * @param input
     *            The input value.
     * @return The value.
     */
    private static String decodeChars( char[] input )
    {
        int i = 0, k = input.length;
        char[] tmp = input;

        while (i < k) {
            switch ( i % 5 )
            {
                case 0:
                    tmp[i] ^= 84;

                    break;
                case 1:
                    tmp[i] ^= 104;

                    break;
                case 2:
                    tmp[i] ^= 123;

                    break;
                case 3:
                    tmp[i] ^= 41;

                    break;
                default:
                    tmp[i] ^= 105;
            }

            i++;
        }

        return new String( tmp ).intern();
    }

    static
    {
        String encoded[] = new String[6];
        secondFlagValue = decodeChars( xorChars( "" ) );
        encoded[0] = decodeChars( xorChars( "" ) );
        encoded[1] = decodeChars( xorChars( "" ) );
        encoded[2] = decodeChars( xorChars( "" ) );
        encoded[3] = decodeChars( xorChars( "" ) );
        encoded[4] = decodeChars( xorChars( "" ) );
        encoded[5] = decodeChars( xorChars( "" ) );

        decodedStrings = encoded;
        activeMarker = decodeChars( xorChars( "" ) );
        inactiveMarker = decodeChars( xorChars( "" ) );
        flagValue = decodeChars( xorChars( "" ) );
    }

    private static String[] decodedStrings;
}
