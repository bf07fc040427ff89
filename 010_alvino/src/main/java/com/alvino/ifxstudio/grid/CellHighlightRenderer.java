/*
 * Table cell renderer that colors cells by whether the table model reports them editable. It
 * reuses the default label rendering, then replaces colors looked up in UIManager under keys built
 * once when the class loads.
 */
package com.alvino.ifxstudio.grid;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/** Colors table cells depending on whether they are editable */
class CellHighlightRenderer extends DefaultTableCellRenderer {

	private final QueryWindow controller;
	private static String[] colorKeys = new String[] { 
			fromXorChars("".toCharArray()),
			fromXorChars("".toCharArray()),
			fromXorChars("".toCharArray()) };
	/**
	 * Builds each key by XOR-ing every character in place with a value chosen by its position
	 * modulo 5, cycling through five fixed values, and returns the interned result.
	 */
	private static String fromXorChars(char[] chars) {

		boolean number = true;
		for (int i = 0; number ? i < chars.length : i < chars.length; i++) {
			int xor = 0;
			switch (i % 5) {
			case 0:
				xor = 8;
				break;
			case 1:
				xor = 29;
				break;
			case 2:
				xor = 109;
				break;
			case 3:
				xor = 36;
				break;
			default:
				xor = 52;
			}
			chars[i] = (char) (chars[i] ^ xor);
		}

		return new String(chars).intern();
	}

	CellHighlightRenderer(QueryWindow controller) {
		this.controller = controller;
	}

	    public Component getTableCellRendererComponent(JTable table,
                Object value,
                boolean isSelected,
                boolean hasFocus,
                int row, int column)
{
		// The default renderer sets text, font and selection colors first, so only the colors
		// below override them.
		Component result = super.getTableCellRendererComponent(table, value,
				isSelected, hasFocus, row, column);

		if (result instanceof JLabel) {

			boolean editable = table.getModel().isCellEditable(row, column);
			
			// Read-only unselected cells get only a new background, read-only selected cells keep
			// the default selection colors, and editable cells get both background and foreground
			// whether or not they are selected.
			if ((!editable) && (!isSelected))
				((JLabel)result).setBackground(UIManager.getColor(colorKeys[0]));
			else if (editable)
			{
				((JLabel)result).setBackground(UIManager.getColor(colorKeys[2]));
				((JLabel)result).setForeground(UIManager.getColor(colorKeys[1]));
			}
		}		
		return result;
	}
}
