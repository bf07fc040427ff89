/*
 * Draws a table cell as a centred, opaque checkbox that is ticked when the cell value's text
 * matches a decoded constant, ignoring case. Colours come from UIManager lookups keyed by decoded
 * names. The key pair depends on whether the row is selected and, for selected rows, on the owning
 * JobList's suppressEvents flag. One instance is reconfigured and returned for every cell, so each
 * call must set the tick state and both colours again.
 */
package com.alvino.datamanager.wizard;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * Renders checkbox cells for {@link JobList}.
 * 
 * @see JobList
 */
public class CheckBoxCellRenderer extends JCheckBox implements TableCellRenderer 
{
	/**
	 * Panel whose state decides the colours of selected cells.
	 */
	private final JobList owner;

/**
 * Creates an instance of {@link CheckBoxCellRenderer}.
 */
public CheckBoxCellRenderer(JobList owner) 
{
	// Read on every selected-cell paint, so the flag's current value is used, not its value at
	// construction.
	this.owner = owner;
	// Without opacity the per-cell background colour would not be painted.
	setOpaque(true);
	setHorizontalAlignment(JLabel.CENTER);
}
	
public Component getTableCellRendererComponent(
									JTable table, Object value, 
									boolean isSelected, boolean hasFocus, 
									int row, int column)
{
	// Null is treated as empty text so the toString call below cannot throw.
	if(value == null)
	{
		value = "";
	}
	if(value.toString().equalsIgnoreCase(decodeString("")))
	{
		setSelected(true);
	}
	else 
	{
		setSelected(false);
	}
	// All three branches set both colours, so no colour from a previously painted cell carries
	// over.
	if (!isSelected)
	{
		setForeground(UIManager.getColor(decodeString("")));
		setBackground(UIManager.getColor(decodeString("")));
	}
	else if (!owner.suppressEvents)
	{
		setForeground(UIManager.getColor(decodeString("")));
		setBackground(UIManager.getColor(decodeString("")));
	}
	else
	{
		setForeground(UIManager.getColor(decodeString("")));
		setBackground(UIManager.getColor(decodeString("")));
	}
	// The same component is shared by every cell.
	return this;
	
}

    // XORs each character with a repeating five-value key
    private static String decodeString(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            // The key cycles with the index: index 7 gives 7 % 5 = 2, so key 101. XOR is its own
            // inverse, so the same routine also encodes.
            switch (i % 5) {
                case 0:
                    key = 94;
                    break;
                case 1:
                    key = 10;
                    break;
                case 2:
                    key = 101;
                    break;
                case 3:
                    key = 114;
                    break;
                default:
                    key = 32;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }

        return new String(chars);
    }
}
