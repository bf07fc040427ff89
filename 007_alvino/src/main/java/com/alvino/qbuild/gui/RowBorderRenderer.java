package com.alvino.qbuild.gui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * {@code DefaultTableCellRenderer} used to render borders around checked rows.
 * 
 */
class RowBorderRenderer extends DefaultTableCellRenderer {

	/**
	 * Creates a {@code RowBorderRenderer}.
	 *
	 * @param model the panel whose owner tells which rows are checked
	 */
	RowBorderRenderer(final ObjectRowPanel model) {
		super();
		this.rowModel = model;
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	@Override
	public Component getTableCellRendererComponent(
			final JTable table,
			final Object value, final boolean isSelected,
			final boolean hasFocus,
			final int row, final int column) {
		int phase = Config.phase;
		final JComponent comp = (JComponent) super.getTableCellRendererComponent(table,
				value, isSelected,
				hasFocus, row, column);
		JComponent target = this.rowModel;
		if (0 == phase) {
			if (ObjectRowPanel.getOwner(rowModel).isRowChecked(row)) {
				comp.setBorder(BorderFactory
						.createMatteBorder(1, 0, 1, 0, Color.gray));
				if (0 == phase) {
					return comp;
				}
			}
			target = comp;
		}
		target.setBorder(null);
		return comp;
	}

	/* The row model this renderer is attached to */
	private final ObjectRowPanel rowModel;
}
