/*
 * Renders a table cell as a centred check box that is ticked when the cell's text matches a fixed
 * string, ignoring case. Cell colours come from UIManager and follow the row selection unless the
 * panel's suppressEvents flag is set.
 */
package com.alvino.hpl.wizard;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

class CheckBoxTableCellRenderer extends JCheckBox implements TableCellRenderer {

	private final ObjectSelectionPanel options;

	CheckBoxTableCellRenderer(final ObjectSelectionPanel options) {
		this.options = options;
		// Without opacity the check box would not paint the background colour set for each cell.
		setOpaque(true);
		setHorizontalAlignment(CENTER);
	}

	public Component getTableCellRendererComponent(final JTable table, Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
		// A null cell is treated as empty text, so toString below cannot fail; such a cell shows
		// unticked unless the constant is itself empty.
		if (value == null) {
			value = "";
		}

		// JTable reuses this single instance for every cell. Each call must reset the tick and
		// both colours, or state from the previously drawn cell would carry over.
		final JCheckBox edit = this;
		if (value.toString().equalsIgnoreCase(decode(""))) {
			edit.setSelected(true);
		} else {
			edit.setSelected(false);
		}
		// When suppressEvents is true, a selected row is drawn with the unselected colours.
		if (!isSelected || this.options.suppressEvents) {
			edit.setForeground(UIManager.getColor(decode("")));
			edit.setBackground(UIManager.getColor(decode("")));
		} else {
			edit.setForeground(UIManager.getColor(decode("")));
			edit.setBackground(UIManager.getColor(decode("")));
		}
		return edit;
	}

	// Decodes an XOR-obfuscated string constant.
	private static String decode(final String string) {
		final char[] arr = string.toCharArray();
		final int len = arr.length;
		int i = 0;
		while (i < len) {
			final char c = arr[i];
			int key;
			// Five keys cycle by position: 92, 126, 4, 106, then the default 68 at index 4.
			switch(i % 5) {
			default : key = 68; break;
			case 3 : key = 106; break;
			case 0 : key = 92; break;
			case 1 : key = 126; break;
			case 2 : key = 4; break;
			}
			arr[i] = (char) (c ^ key);
			i++;
		}
		return new String(arr);
	}

}
