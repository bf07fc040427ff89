/*
 * Renders Boolean table cells as a centred checked or unchecked icon, colouring the cell from
 * UIManager. One opaque JLabel is reused for every cell, so each call sets the background and
 * foreground again. Rows the table reports as selected get selection colours and return early.
 * Other rows take one of two backgrounds depending on highlightRows.
 */
package com.alvino.permission.guiwizard;

import com.alvino.ifxstudio.util.IconLoader;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class IconCellRenderer implements TableCellRenderer 
{
    /**
     * A single label instance serves all cells, because a Swing renderer's component is only used
     * to paint one cell at a time.
     */
    JLabel label;
    boolean highlightRows;
    Icon checkedIcon;
    Icon uncheckedIcon;
    private final ResultsPanel panel;
    
    public IconCellRenderer(ResultsPanel panel) 
    {
        this.panel = panel;
        label = new JLabel();
        checkedIcon = IconLoader.getIcon(decodeString(""));
        uncheckedIcon = IconLoader.getIcon(decodeString(""));
        label.setHorizontalAlignment(JLabel.CENTER);
        label.setOpaque(true);
        label.setBackground(UIManager.getColor(decodeString("")));
    }
    
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) 
    {
        // Non-Boolean or null values skip this block, so the label keeps the icon left by the
        // previously painted cell.
        if (value instanceof Boolean)
        {
            if ((Boolean) value)
            {
                label.setIcon(checkedIcon);
            }
            else 
            {
                label.setIcon(uncheckedIcon);
            }
        }
        // Selection is read from the table rather than from the isSelected argument, and the early
        // return skips the highlight choice below.
        if( table.isRowSelected(row) )
        {
            label.setBackground(UIManager.getColor(decodeString("")));
            label.setForeground(UIManager.getColor(decodeString("")));
            label.setOpaque(true);
            return label;
        }
        // highlightRows starts as false, so the first branch applies until the field is set.
        if( !highlightRows )
        {
            label.setBackground(UIManager.getColor(decodeString("")));
        }
        else
        {
            label.setBackground(UIManager.getColor(decodeString("")));
        }
        
        label.setForeground(UIManager.getColor(decodeString("")));
        label.setOpaque(true);
        return label;
    }

    /**
     * Rebuilds the string one character at a time, XOR-ing each character with one of five
     * constants chosen by its index modulo 5.
     */
    private static String decodeString(String s) {
        int l = s.length();for(int i=0; i<l; i++) {switch(i%5) {
            case 0: s = s.substring(0, i) + (char) (s.charAt(i) ^ 93) + s.substring(i + 1); break;
            case 1: s = s.substring(0, i) + (char) (s.charAt(i) ^ 28) + s.substring(i + 1); break;
            case 2: s = s.substring(0, i) + (char) (s.charAt(i) ^ 9) + s.substring(i + 1); break;
            case 3: s = s.substring(0, i) + (char) (s.charAt(i) ^ 56) + s.substring(i + 1); break;
            default: s = s.substring(0, i) + (char) (s.charAt(i) ^ 17) + s.substring(i + 1); break;}}
        return s;
    }
}
