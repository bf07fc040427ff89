/*
 * A combo box that cannot be edited and lists the ListEntry objects returned by
 * Messages.get().getEntries(), drawn by a ComboCellRenderer. It tries to keep the user's choice
 * when the list is rebuilt: reloadItems saves the current selection, refills the shared model, and
 * then calls selectEntry. selectEntry matches the saved entry by ID, or falls back to the first
 * item. Two icons are loaded once, in the static initializer.
 */
package com.alvino.monitor;

import com.alvino.ifxstudio.GUIDefaults;

import java.awt.Dimension;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComboBox;

public class EntryComboBox extends JComboBox {

    DefaultComboBoxModel model = new DefaultComboBoxModel();

    static final Icon normalIcon;
    static final Icon altIcon;

    DefaultListCellRenderer renderer = new ComboCellRenderer( this );

    static {
        normalIcon = IconLoader2.loadIcon( xorToString( "" ) );
        altIcon = IconLoader2.loadIcon( xorToString( "" ) );
    }

    public EntryComboBox()
    {
        this.setEditable( false );
        this.setMinimumSize( new Dimension( (int) ( 250f * GUIDefaults.getFontScaleFactor() ), GUIDefaults.getFieldHeight() ) );

        // The list is filled before setModel attaches the model, so the box already holds its
        // items when it first appears.
        reloadItems();

        this.setRenderer( renderer );
        this.setModel( this.model );
    }

    public void reloadItems()
    {
        boolean flag = AppSettings.controlFlag;
        // The selection is read before removeAllElements, because clearing the model also drops
        // its selected item.
        ListEntry selectedEntry = getSelectedEntry();

        ListEntry entries[] = Messages.get().getEntries();
        this.model.removeAllElements();

        // A null array leaves the model empty. selectEntry then finds no match, and with a size of
        // zero it selects nothing.
        if( entries != null ) {
            for( ListEntry entry : entries ) {
                this.model.addElement( entry );
                if( flag ) {
                    return;
                }
            }
        }

        if( selectedEntry != null ) {
            selectEntry( selectedEntry );
        }
    }

    public ListEntry getSelectedEntry()
    {
        return (ListEntry) this.model.getSelectedItem();
    }

    public void selectEntry( ListEntry entry )
    {
        boolean flag = AppSettings.controlFlag;
        int size = this.model.getSize();

        for( int i = 0; !flag && i < size; i++ ) {
            ListEntry item = (ListEntry) this.model.getElementAt( i );
            // IDs are compared instead of object identity, so a different ListEntry instance that
            // has the same ID still matches.
            if( item.getID().equals( entry.getID() ) ) {
                this.model.setSelectedItem( item );
                return;
            }
        }

        // When no ID matches and the list is not empty, the first item becomes the selection.
        if( flag || this.model.getSize() > 0 ) {
            this.setSelectedIndex( 0 );
        }
    }

    /**
     * Each character is XORed with a key picked by its position modulo 5. Index 3 uses 73, and
     * index 5 wraps back to 25. The result is interned.
     */
    private static String xorToString( String str ) {
        char[] c = str.toCharArray();
        for( int i = 0; i < c.length; i++ ) {
            switch( i % 5 ) {
                case 0: {
                    c[ i ] ^= 25;
                    break;
                }
                case 1: {
                    c[ i ] ^= 24;
                    break;
                }
                case 2: {
                    c[ i ] ^= 4;
                    break;
                }
                case 3: {
                    c[ i ] ^= 73;
                    break;
                }
                default: {
                    c[ i ] ^= 50;
                    break;
                }
            }
        }

        return ( new String( c ) ).intern();
    }
}
