/*
 * Renders table cells that hold Boolean values as a centred check icon instead of text. One JLabel
 * per renderer is reconfigured and returned for every cell. Its icon comes from a decoded icon
 * name and its colours from decoded UIManager keys. The colours set per cell only paint after
 * setLabelOpaque(true) has been called, because a JLabel is not opaque by default.
 */
package com.alvino.datamasking.wizard;

import com.alvino.ifxstudio.util.IconLoader;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

public class 
BooleanCellRenderer
    extends
        DefaultTableCellRenderer
{
    /**
     * Shared by every cell this renderer paints; Swing paints the returned component straight
     * away, so one label reused on each call is enough.
     */
    JLabel label;
    /**
     * Looked up once, when the renderer is built, not once per cell.
     */
    Icon checkIcon = 
        IconLoader.getIcon( 
                decodeString( "" ) );
    //===========================================================================
    public
    BooleanCellRenderer()
    {
        super();
        label = new JLabel();
    }
    //===========================================================================
    public Component
    getTableCellRendererComponent(
            JTable table,
            Object value,
            boolean isSelected, 
            boolean hasFocus,
            int row, int column )
    {
        // Lets the inherited renderer update its own state. Its returned component is discarded,
        // and only the separate label field is handed back.
        super.getTableCellRendererComponent(
                table, value, isSelected, hasFocus, row, column );
        // Only the Boolean.TRUE object gets the icon; null, false or any other value, such as the
        // string "true", shows an empty cell.
        if( Boolean.TRUE.equals( value ) )
            label.setIcon( checkIcon );
        else
            label.setIcon( null );
        // Selected and unselected rows read different colour keys; a key UIManager does not know
        // gives a null colour.
        if( isSelected )
        {
            label.setForeground( 
                    UIManager.getColor(
                            decodeString( "" ) ) );
            label.setBackground( 
                    UIManager.getColor(
                            decodeString( "" ) ) );
        }
        else
        {
            label.setForeground( 
                    UIManager.getColor(
                            decodeString( "" ) ) );
            label.setBackground( 
                    UIManager.getColor(
                            decodeString( "" ) ) );
        }
        JLabel result = label;
        label.setHorizontalAlignment( JLabel.CENTER );
        return result;
    }//getTableCellRendererComponent
    //===========================================================================
    public void
    setLabelOpaque(
            boolean opaque )
    {
        label.setOpaque( opaque );
    }
    //===========================================================================
    private static String 
    decodeString(
            String content) 
    {
        // every character is xored with a rotating five-value key
        char[] array = content.toCharArray();
        // Index i is XORed with key entry i % 5, so index 7 uses 0xE; XOR undoes itself, so
        // running the same key over the result returns the input.
        final int LENGTH = array.length;
        int i = 0;
        while (i < LENGTH) {
            final int value;
            value = array[i];
            final int da;
            switch (i % 5) {
                case 0: da = 0x13;
                    break;
                case 1: da = 0x5;
                    break;
                case 2: da = 0xE;
                    break;
                case 3: da = 0xC;
                    break;
                default: da = 0x3F;
                    break;
            }
            array[i] = (char) (da ^ value);
            i++;
        }
        return new String(array);
    }
}
