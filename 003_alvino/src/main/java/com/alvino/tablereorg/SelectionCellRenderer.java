/*
 * Renders table cells with one shared ColoredLabel instead of the default label. The superclass
 * call still works out the selection and focus colors, and those are copied onto the label.
 * Unselected cells take their background from a UIManager color under backgroundKey.
 */
package com.alvino.tablereorg;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

import com.alvino.tablereorg.ids11.v2.ColoredLabel;

class SelectionCellRenderer extends DefaultTableCellRenderer {
    private ColoredLabel label;
    
    private SelectionCellRenderer () {
	label = new ColoredLabel();
    }
    
    /**
     * The window argument is not used; construction only creates the label.
     */
    SelectionCellRenderer(TableWindow window) {
	this();
    }
    
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
	Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	// The cast needs String or null values; any other type throws ClassCastException.
	label.setText((String)value);
	label.setForeground(c.getForeground());
	if (!isSelected)    label.setBackground(UIManager.getColor(backgroundKey));
	else		    label.setBackground(c.getBackground());
	
	return label;
    }
    
    
    // XOR-decodes an obfuscated string literal
    private static String decode(String s) {
	char[] cs = s.toCharArray();
	// Each character is XORed with a key chosen by its position mod 5, and the result is interned.
	for (int i=0; i<cs.length; i++) {
	    int key;
	    switch (i % 5) {
		case 0:  key = 119; break;
		case 1:  key = 35;  break;
		case 2:  key = 6;   break;
		case 3:  key = 31;  break;
		default: key = 24;  break;
	    }
	    cs[i] = (char)(cs[i] ^ key);
	}
	return new String(cs).intern();
    }
    
    private static String backgroundKey = decode("");
}
