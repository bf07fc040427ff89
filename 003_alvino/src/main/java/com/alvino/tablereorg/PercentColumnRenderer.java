/*
 * Renders a cell as a progress bar from 0 to 100 with its text painted, reusing one component for
 * every cell.
 */
package com.alvino.tablereorg;

import java.awt.Component;

import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a share of space as a bar from 0 to 100.
 */
class PercentColumnRenderer extends JProgressBar implements TableCellRenderer {
	private final TableReorgPanel owner;

	PercentColumnRenderer(TableReorgPanel owner) {
		super(0, 100);
		this.owner = owner;
		setStringPainted(true);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Non-numeric or null values show as 0; numbers are truncated, so 42.9 shows 42, and the
		// bar's model clamps values outside the range.
		setValue(value instanceof Number ? ((Number) value).intValue() : 0);
		return this;
	}
}
