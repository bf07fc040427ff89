/*
 * A Swing panel that shows an editable table of string rows held by an EntryRowTableModel, with
 * four buttons in a row below it. Data comes in through setTableData and goes out through
 * getTableData, which first ends any open cell edit so that a value still in an editor is
 * included. Columns 0, 1 and 3 are edited with combo boxes that offer fixed choice lists, and
 * column 2 is edited with a TextCellEditor. Small listener classes route button presses and
 * selection changes back through the static handle methods, which call the private actions. The
 * static initializer builds every caption and choice string by running a literal through
 * toXorChars and then xorToString.
 */
package com.alvino.monitor;

import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.ifxstudio.util.TableSorter;
import com.alvino.sentinel.Value;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;

public class EntryTablePanel extends JPanel {

    private JButton clearButton;
    private JTable table;
    private static final String[] firstChoices;
    private static final String[] secondChoices;
    private static final String[] thirdChoices;
    private static final String headerText;
    /**
     * Holds the rows that the table shows and edits. It is built with this panel, so it can refer
     * back to it.
     */
    EntryRowTableModel tableModel = new EntryRowTableModel( this );
    JComboBox choiceBox1 = new JComboBox( firstChoices );
    JComboBox choiceBox2 = new JComboBox( secondChoices );
    JComboBox choiceBox3 = new JComboBox( thirdChoices );
    /**
     * The only button that outside code can attach listeners to, through addButtonListener.
     * Listeners added that way run alongside the EntryTableActionForwarder attached in the
     * constructor.
     */
    JButton thirdButton;
    private static String[] labels;

    static {
        // Button captions: index 0 is for clearButton, 1 for the delete button, 2 for thirdButton
        // and 3 for the edit button.
        String[] strings = new String[ 4 ];
        headerText = xorToString( toXorChars( "" ) );
        strings[ 0 ] = xorToString( toXorChars( "" ) );
        strings[ 1 ] = xorToString( toXorChars( "" ) );
        strings[ 2 ] = xorToString( toXorChars( "" ) );
        strings[ 3 ] = xorToString( toXorChars( "" ) );
        labels = strings;

        // Six choices for the combo editor of column 1. Three of them are literal empty strings,
        // not decoded values.
        firstChoices = new String[] {
                xorToString( toXorChars( "" ) ),
                xorToString( toXorChars( "" ) ),
                "",
                "",
                "",
                xorToString( toXorChars( "" ) )
        };

        // Two choices for the combo editor of column 3.
        secondChoices = new String[] {
                xorToString( toXorChars( "" ) ),
                xorToString( toXorChars( "" ) )
        };

        // Five strings used by the combo editor of column 0, and also returned by getColumnNames.
        thirdChoices = new String[] {
                xorToString( toXorChars( "" ) ),
                xorToString( toXorChars( "" ) ),
                xorToString( toXorChars( "" ) ),
                xorToString( toXorChars( "" ) ),
                xorToString( toXorChars( "" ) )
        };
    }

    /**
     * stopEditing runs first, so the text in an open cell editor reaches the model before its rows
     * are copied into the returned Value. The constants 7 and 11 go to Value's constructor as they
     * are.
     */
    public Value getTableData()
    {
        stopEditing();

        String rows[][] = tableModel.getRows();

        return new Value( 7, 11, rows );
    }

    /**
     * Adds the listener to thirdButton alone. The other buttons keep only the listeners they were
     * given in the constructor.
     */
    public void addButtonListener( ActionListener listener )
    {
        this.thirdButton.addActionListener( listener );
    }

    public void removeButtonListener( ActionListener listener )
    {
        this.thirdButton.removeActionListener( listener );
    }

    /**
     * Builds the grid: the scroll pane sits in row 0 and spans four columns with both weights at
     * 1, so it takes all extra space. The four buttons share row 4, in columns 0 to 3.
     */
    public EntryTablePanel()
    {
        GridBagLayout layout = new GridBagLayout();
        layout.columnWidths = new int[] {};
        layout.rowHeights = new int[] { 0, 7 };
        this.setLayout( layout );

        {
            JScrollPane scrollPane = new JScrollPane();
            GridBagConstraints scrollConstraints = new GridBagConstraints();
            scrollConstraints.gridwidth = 4;
            scrollConstraints.fill = GridBagConstraints.BOTH;
            scrollConstraints.weighty = 1.0;
            scrollConstraints.weightx = 1.0;
            scrollConstraints.gridy = 0;
            scrollConstraints.gridx = 0;
            this.add( scrollPane, scrollConstraints );

            // The table goes inside the scroll pane and gets the shared model before its columns
            // are configured.
            table = new JTable();
            scrollPane.setViewportView( table );
            table.setModel( tableModel );
        }
        {
            JButton editButton = new JButton();
            editButton.addActionListener( new EditButtonListener( this ) );
            editButton.setText( labels[ 3 ] );
            GridBagConstraints editConstraints = new GridBagConstraints();
            editConstraints.anchor = GridBagConstraints.NORTHWEST;
            editConstraints.insets = new Insets( 5, 5, 0, 5 );
            editConstraints.fill = GridBagConstraints.HORIZONTAL;
            editConstraints.gridy = 4;
            editConstraints.gridx = 0;
            this.add( editButton, editConstraints );
        }
        {
            JButton deleteButton = new JButton();
            deleteButton.addActionListener( new EntryDeleteListener( this ) );
            deleteButton.setText( labels[ 1 ] );
            GridBagConstraints constraints = new GridBagConstraints();
            constraints.fill = GridBagConstraints.HORIZONTAL;
            constraints.insets = new Insets( 5, 5, 0, 5 );
            constraints.gridy = 4;
            constraints.gridx = 1;
            constraints.anchor = GridBagConstraints.NORTHWEST;
            this.add( deleteButton, constraints );
        }
        {
            clearButton = new JButton();
            clearButton.addActionListener( new PanelActionForwarder( this ) );
            GridBagConstraints constraints = new GridBagConstraints();
            constraints.insets = new Insets( 5, 5, 5, 5 );
            constraints.anchor = GridBagConstraints.NORTHWEST;
            constraints.gridy = 4;
            constraints.gridx = 2;
            this.add( clearButton, constraints );
            clearButton.setText( labels[ 0 ] );
        }
        {
            thirdButton = new JButton();
            thirdButton.addActionListener( new EntryTableActionForwarder( this ) );
            thirdButton.setText( labels[ 2 ] );
            GridBagConstraints constraints = new GridBagConstraints();
            constraints.fill = GridBagConstraints.VERTICAL;
            constraints.insets = new Insets( 5, 5, 5, 0 );
            constraints.anchor = GridBagConstraints.NORTHWEST;
            constraints.gridy = 4;
            constraints.gridx = 3;
            this.add( thirdButton, constraints );
        }

        TableSorter.decorateTable( table );

        // Editors are attached by column index 0 to 3. If the column model held fewer than four
        // columns, getColumn would throw an ArrayIndexOutOfBoundsException.
        table.getColumnModel().getColumn( 0 ).setCellEditor( new DefaultCellEditor( choiceBox3 ) );
        table.getColumnModel().getColumn( 1 ).setCellEditor( new DefaultCellEditor( choiceBox1 ) );
        table.getColumnModel().getColumn( 2 ).setCellEditor( new TextCellEditor( this ) );
        table.getColumnModel().getColumn( 3 ).setCellEditor( new DefaultCellEditor( choiceBox2 ) );

        ServerStudioUtils.setColumnPixelWidths( this.table, new int[] {} );
        // Every row-selection change calls handleEdit, so selecting a row tries to open an editor
        // on the selected cell.
        table.getSelectionModel().addListSelectionListener( new SelectionChangeListener( this ) );
        table.getColumnModel().getSelectionModel().addListSelectionListener( new SelectionForwarder( this ) );
    }

    /**
     * Runs after each row-selection change. With nothing selected, both indexes are -1 and go
     * straight to isCellEditable.
     */
    private void editSelectedCell()
    {
        int columnIndex = table.getSelectedColumn();
        int rownIndex = table.getSelectedRow();

        boolean editable = table.isCellEditable( rownIndex, columnIndex );

        // Editing starts only when controlFlag is false and the table reports the cell as
        // editable.
        if( !AppSettings.controlFlag && editable ) {
            table.editCellAt( rownIndex, columnIndex );
        }
    }

    /**
     * Hands the Value to the model as it is. No open edit is stopped first.
     */
    public void setTableData( Value value )
    {
        tableModel.setData( value );
    }

    private void clearTable()
    {
        tableModel.clear();
    }

    /**
     * Removes the row at the table's selected index when controlFlag is false.
     */
    private void deleteSelectedRow()
    {
        int rowIndex = table.getSelectedRow();

        if( !AppSettings.controlFlag ) {
            // With no selection, getSelectedRow returns -1 and nothing is removed.
            if( rowIndex < 0 ) {
                return;
            }

            // The open edit is closed before removal, so its value is written while the editing
            // row index still refers to the row that was being edited.
            stopEditing();
            tableModel.removeRow( rowIndex );
        }
    }

    /**
     * Ends the open edit first, so that the model's commit includes the value still in a cell
     * editor.
     */
    private void commitChanges()
    {
        stopEditing();
        tableModel.commit();
    }

    /**
     * Ends any open cell edit when controlFlag is false, and then always calls editingStopped on
     * the table.
     */
    private void stopEditing()
    {
        JTable t = table;
        if( !AppSettings.controlFlag ) {
            if( table.isEditing() ) {
                // stopCellEditing lets the editor store its value. The editor then tells the
                // table, which removes the editor component.
                table.getCellEditor( table.getEditingRow(), table.getEditingColumn() )
                        .stopCellEditing();
            }

            t = table;
        }

        // JTable.editingStopped acts only while an editor is installed. After the step above, or
        // when no cell was being edited, it finds none and changes nothing.
        t.editingStopped( new ChangeEvent( this ) );
    }

    /**
     * Returns the thirdChoices array itself, the same list offered by the column 0 editor.
     */
    static String[] getColumnNames()
    {
        return thirdChoices;
    }

    /**
     * The static handle methods are the entry points the listener classes use. Each one calls the
     * matching private action on the given panel.
     */
    static void handleClear( EntryTablePanel panel )
    {
        panel.clearTable();
    }

    static void handleDelete( EntryTablePanel panel )
    {
        panel.deleteSelectedRow();
    }

    static void handleCommit( EntryTablePanel panel )
    {
        panel.commitChanges();
    }

    static void handleEdit( EntryTablePanel panel )
    {
        panel.editSelectedCell();
    }

    // Strings shorter than two characters get their first character pre-masked
    private static char[] toXorChars( String str ) {
        char[] chars = str.toCharArray();
        // A one-character array is XORed with 41 here and with 117 in xorToString, a net XOR of
        // 92. Empty and longer arrays are returned unchanged.
        if( chars.length > 0 && chars.length < 2 ) {
            chars[ 0 ] ^= 41;
        }

        return chars;
    }

    /**
     * Changes the given array in place, XORing each character with a key chosen by its index
     * modulo 5. For example, index 6 gives 1, so it uses 39. The resulting String is interned.
     */
    private static String xorToString( char[] c ) {
        for( int i = 0; i < c.length; i++ ) {
            switch( i % 5 ) {
                case 0: {
                    c[ i ] ^= 117;
                    break;
                }
                case 1: {
                    c[ i ] ^= 39;
                    break;
                }
                case 2: {
                    c[ i ] ^= 66;
                    break;
                }
                case 3: {
                    c[ i ] ^= 113;
                    break;
                }
                default: {
                    c[ i ] ^= 41;
                    break;
                }
            }
        }

        return ( new String( c ) ).intern();
    }
}
