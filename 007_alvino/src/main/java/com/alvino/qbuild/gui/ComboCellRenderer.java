package com.alvino.qbuild.gui;

import com.alvino.qbuild.model.Category;

import java.awt.Component;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * {@code DefaultTableCellRenderer} that shows a cell value as a single-entry
 * combo box.
 * 
 */
public class ComboCellRenderer extends DefaultTableCellRenderer {

	/**
	 * Creates a {@code ComboCellRenderer}.
	 */
	public ComboCellRenderer() {
		super();
		this.combo.setBorder(null);
	}

	@Override
	public Component getTableCellRendererComponent(
			final JTable table, final Object value, final boolean isSelected,
			final boolean hasFocus, final int row, final int column) {
		Object cat = value;
		if (0 == Config.phase) {
			if (cat instanceof Category) {
				cat = ((Category) cat).getName();
			}
		} else {
			cat = ((Category) cat).getName();
		}
		this.combo.setModel(new DefaultComboBoxModel(new Object[] { cat }));
		this.combo.setSelectedItem(cat);
		return this.combo;
	}

	/* The combo box used to render the cells */
	private JComboBox combo = new JComboBox();
	@SuppressWarnings("unused")
	private boolean active;
}
