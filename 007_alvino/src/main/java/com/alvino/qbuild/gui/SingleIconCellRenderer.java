package com.alvino.qbuild.gui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * {@code DefaultTableCellRenderer} used to render icon cells with a border
 * around checked rows.
 * 
 */
class SingleIconCellRenderer extends DefaultTableCellRenderer {

	/**
	 * Creates a {@code SingleIconCellRenderer}.
	 *
	 * @param model the panel whose owner tells which rows are checked
	 */
	SingleIconCellRenderer(final ObjectRowPanel model) {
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
			final int row,
			final int column) {
		int phase = Config.phase;
		final JLabel comp = (JLabel) super.getTableCellRendererComponent(table,
				null, isSelected,
				hasFocus, row, column);
		comp.setIcon((Icon) value);
		JLabel target = this;
		if (0 == phase) {
			if (ObjectRowPanel.getOwner(this.rowModel).isRowChecked(row)) {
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
