/*
 * Renders a table cell as a centred check box, reusing this one component for every cell it draws.
 */
package com.alvino.tablereorg;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Shows whether a table of the list is checked.
 */
class CheckColumnRenderer extends JCheckBox implements TableCellRenderer {
	private final TableReorgPanel owner;

	CheckColumnRenderer(TableReorgPanel owner) {
		this.owner = owner;
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Only a value equal to Boolean.TRUE ticks the box; null, false or any other object leaves
		// it clear.
		setSelected(Boolean.TRUE.equals(value));
		// The background follows the table's selection colour, so a selected row stays highlighted
		// in this column too.
		setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		return this;
	}
}
