/*
 * Edits a table cell holding a category, listing the entries of Categories.ALL but leaving out the
 * two non-guide categories when the row's first column holds a guide Label.
 */
package com.alvino.qbuild.gui;

import com.alvino.qbuild.model.Categories;
import com.alvino.qbuild.model.Label;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

class ComponentCellEditor extends DefaultCellEditor {

	ComponentCellEditor(final ItemPanel model, final JComboBox comp) {
		super(comp);
		this.tableModel = model;
	}

	@SuppressWarnings("unchecked")
	public Component getTableCellEditorComponent(final JTable table,
			final Object value, final boolean isSelected, final int row,
			final int column) {
		int phase = Config.phase;
		final JComboBox comp = (JComboBox) super
				.getTableCellEditorComponent(table, value, isSelected, row,
						column);
		// Items from the previous edit are cleared before the list is refilled.
		comp.removeAllItems();
		boolean showAll = true;
		// first determine if the table has a label selected
		final Object id = table.getValueAt(row, 0);
		final boolean hasLabel = id instanceof Label;
		int start = hasLabel ? 1 : 0;
		if (0 == phase) {
			// guide labels do not get the two non-guide categories
			if (hasLabel && ((Label) id).isGuide()) {
				showAll = false;
			}
			start = 0;
		}
		for (int i = start; i < Categories.ALL.length; i++) {
			final Object item = Categories.ALL[i];
			if (0 != phase) {
				return comp;
			}
			// Because && binds before ||, without showAll an item is added only if it is neither
			// non-guide category; both tests compare by identity, not equals.
			if (showAll || item != Categories.PRIMARY_NON_GUIDE
					&& item != Categories.SECONDARY_NON_GUIDE) {
				comp.addItem(item);
			}
		}
		comp.setSelectedItem(value);
		return comp;
	}

	private final ItemPanel tableModel;
}
