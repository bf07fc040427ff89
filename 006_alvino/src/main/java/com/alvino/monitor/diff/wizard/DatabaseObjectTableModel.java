/*
 * Backs a two-column Swing table in which column 0 is a check box showing whether a row's item is
 * in selectedObjects and column 1 holds the DatabaseObjectItem wrapper itself. Rows come from the
 * constructor, addObjects or addBlankItem. Ticking a box through setValueAt changes the selection
 * and marks the owning panel's parent page modified. getSelectedObjects unwraps the current
 * selection. Column names and column classes depend on the static decodedStrings array, which the
 * static block fills when the class is initialised, before any instance exists.
 */
package com.alvino.monitor.diff.wizard;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.util.SortableTableModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

class DatabaseObjectTableModel extends AbstractTableModel implements SortableTableModel
{
    /**
     * @return Returns the items.
     */
    protected List getItems()
    {
        return items;
    }

    /**
     * Uses decodedStrings from the static block, which has always run by the time an instance
     * initialiser executes.
     */
    protected String[] columnNames = { " ", decodedStrings[2] };

    /**
     * Holds selected row wrappers; membership depends on DatabaseObjectItem's equals and hashCode,
     * not on row position.
     */
    protected HashSet selectedObjects = new HashSet();

    /**
     * Row order of the table; get(row) on a LinkedList walks the list, so cost grows with the
     * index.
     */
    private List items = new LinkedList();

    private final ObjectSelectionPanel owner;

    /**
     * A null array leaves the model empty, and initial rows start unselected because
     * selectedObjects is not touched here.
     */
    public DatabaseObjectTableModel( ObjectSelectionPanel owner, DatabaseObject[] items )
    {
        this.owner = owner;

        if ( items == null )
        {
            return;
        }

        for ( int index = 0; index < items.length; index++ )
        {
            DatabaseObject item = items[index];
            this.items.add( new DatabaseObjectItem( item ) );
        }
    }

    /**
     * Each element must be a DatabaseObject or the cast fails; it is appended only if no equal
     * item exists, and is always selected. Returns the row index of the first element, or -1 for
     * an empty list; e.g. rows [A,B] plus [B,C] selects B, appends C at 2 and returns 1.
     */
    public int addObjects( List newItems )
    {
        Object temp = null;
        int index = -1;

        for ( int i = 0; i < newItems.size(); i++ )
        {
            temp = newItems.get( i );

            DatabaseObjectItem item = new DatabaseObjectItem( (DatabaseObject)temp );
            boolean flag = items.contains( item );

            if ( !flag )
            {
                items.add( item );
            }

            flag = selectedObjects.contains( item );

            if ( !flag )
            {
                selectedObjects.add( item );
            }

            if ( index == -1 )
            {
                index = items.indexOf( item );
            }
        }

        fireTableDataChanged();
        return index;
    }

    public int getColumnCount()
    {
        return columnNames.length;
    }

    /**
     * Column 0 and every other column each resolve their class once and cache it in static fields
     * shared through ObjectSelectionPanel.
     */
    public Class getColumnClass( int column )
    {
        if ( column == 0 )
        {
            if ( ObjectSelectionPanel.classCacheB == null )
            {
                ObjectSelectionPanel.classCacheB = ObjectSelectionPanel.classForName( decodedStrings[1] );
            }

            return ObjectSelectionPanel.classCacheB;
        }

        if ( ObjectSelectionPanel.classCacheA == null )
        {
            ObjectSelectionPanel.classCacheA = ObjectSelectionPanel.classForName( decodedStrings[0] );
        }

        return ObjectSelectionPanel.classCacheA;
    }

    public String getColumnName( int column )
    {
        return columnNames[column];
    }

    public int getRowCount()
    {
        return items.size();
    }

    public Object getValueAt( int row, int column )
    {
        if ( row < 0 )
        {
            return null;
        }

        Object object = items.get( row );
        int col = column;

        switch ( col )
        {
            case 0:

                // A null row from addBlankItem is looked up like any other and reads as unticked
                // unless null was selected.
                boolean flag = selectedObjects.contains( object );
                return ( flag ) ? Boolean.TRUE : Boolean.FALSE;
            case 1:
                return object;
            default:
                return null;
        }
    }

    /**
     * Swaps column 0 to 1 and all others to 0, then tests the low bit, so only the check-box
     * column is editable.
     */
    public boolean isCellEditable( int row, int column )
    {
        int temp = column;
        temp = ( temp == 0 ) ? 1 : 0;
        return ( temp & 1 ) != 0;
    }

    public void setValueAt( Object aValue, int rowIndex, int columnIndex )
    {
        if ( rowIndex < 0 )
        {
            return;
        }

        // Together with the later check, only column 0 reaches the selection change; a negative
        // column still performs the row lookup first.
        if ( columnIndex > 0 )
        {
            return;
        }

        Object row = items.get( rowIndex );

        if ( columnIndex != 0 )
        {
            return;
        }

        // Only Boolean.TRUE selects the row; FALSE, null or any other value removes it.
        if ( Boolean.TRUE.equals( aValue ) )
        {
            boolean flag = selectedObjects.contains( aValue );

            if ( !flag )
            {
                selectedObjects.add( row );
            }
        }
        else
        {
            selectedObjects.remove( row );
        }

        // Runs on every accepted edit, even when the selection did not actually change.
        owner.getParentPage().setModified( true );
    }

    /**
     * Appends a null row whose column 1 value and comparable value are both null.
     */
    public void addBlankItem()
    {
        items.add( null );
        fireTableDataChanged();
    }

    /**
     * Only the row list changes; any selection entry for the item stays in selectedObjects and is
     * still returned by getSelectedObjects.
     */
    public void removeItem( int index )
    {
        items.remove( index );
        fireTableDataChanged();
    }

    /**
     * Sorting compares column 1 by the wrapped object's name instead of the wrapper, and column 0
     * by its Boolean.
     */
    public Object getComparableValueAt( int row, int column )
    {
        Object value = getValueAt( row, column );

        if ( value instanceof DatabaseObjectItem )
        {
            value = ( (DatabaseObjectItem)value ).getObject().getName();
        }

        return value;
    }

    /**
     * The result follows HashSet iteration order, not row order, and every element is cast to
     * DatabaseObjectItem.
     */
    public DatabaseObject[] getSelectedObjects()
    {
        List items = new ArrayList( selectedObjects.size() );
        DatabaseObjectItem object = null;

        for ( Iterator iter = selectedObjects.iterator(); iter.hasNext(); )
        {
            object = (DatabaseObjectItem)iter.next();

            items.add( object.getObject() );
        }

        return (DatabaseObject[])items.toArray( new DatabaseObject[0] );
    }

    /**
     * Builds three strings the same way: each character is XORed with one of five keys picked by
     * its index modulo 5 (index 7 gives 7 % 5 = 2, key 49), then the result is interned.
     */
    static
    {
        String[] ss = new String[3];
        char[] tmp;

        char[] ca = "".toCharArray();
        int len = ca.length, j = 0;

        boolean flag = ( len > 1 );

        tmp = ca;

        // The loop alternates between a transform step, which sets flag after advancing j, and a
        // bounds step, which stops once j reaches len.
        while ( true )
        {
            if ( flag )
            {
                if ( ( len > j ) == false )
                {
                    break;
                }

                flag = false;
            }
            else
            {
                switch ( j % 5 )
                {
                    case 1:
                        tmp[j] ^= 108;

                        break;
                    case 2:
                        tmp[j] ^= 49;

                        break;
                    case 3:
                        tmp[j] ^= 44;

                        break;
                    case 4:
                        tmp[j] ^= 48;

                        break;
                    default:
                        tmp[j] ^= 92;
                }

                j++;

                if ( len != 0 )
                {
                    flag = true;
                }

                continue;
            }

            break;
        }

        ss[0] = new String( tmp ).intern();
        ca = "".toCharArray();
        len = ca.length;
        j = 0;

        flag = ( len > 1 );
        tmp = ca;

        while ( true )
        {
            if ( flag )
            {
                if ( ( len > j ) == false )
                {
                    break;
                }

                flag = false;
            }
            else
            {
                switch ( j % 5 )
                {
                    case 1:
                        tmp[j] ^= 108;

                        break;
                    case 2:
                        tmp[j] ^= 49;

                        break;
                    case 3:
                        tmp[j] ^= 44;

                        break;
                    case 4:
                        tmp[j] ^= 48;

                        break;
                    default:
                        tmp[j] ^= 92;
                }

                j++;

                if ( len != 0 )
                {
                    flag = true;
                }

                continue;
            }

            break;
        }

        ss[1] = new String( tmp ).intern();
        ca = "".toCharArray();
        len = ca.length;
        j = 0;

        flag = ( len > 1 );
        tmp = ca;

        while ( true )
        {
            if ( flag )
            {
                if ( ( len > j ) == false )
                {
                    break;
                }

                flag = false;
            }
            else
            {
                switch ( j % 5 )
                {
                    case 1:
                        tmp[j] ^= 108;

                        break;
                    case 2:
                        tmp[j] ^= 49;

                        break;
                    case 3:
                        tmp[j] ^= 44;

                        break;
                    case 4:
                        tmp[j] ^= 48;

                        break;
                    default:
                        tmp[j] ^= 92;
                }

                j++;

                if ( len != 0 )
                {
                    flag = true;
                }

                continue;
            }

            break;
        }

        ss[2] = new String( tmp ).intern();

        decodedStrings = ss;
    }

    /**
     * Declared without an initializer, so it keeps the array the static block assigned above.
     */
    private static String[] decodedStrings;
}
