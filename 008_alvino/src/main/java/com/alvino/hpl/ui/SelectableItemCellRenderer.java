/*
 * Renders Record entries of an ExtendedItemComboBox by their label, leaving the special string
 * entries and other values to the default renderer.
 */
package com.alvino.hpl.ui;

import com.alvino.hpl.model.Record;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class SelectableItemCellRenderer extends DefaultListCellRenderer {

	/**
	 * Kept, but never read by this renderer.
	 */
	private final ExtendedItemComboBox owner;

	SelectableItemCellRenderer(ExtendedItemComboBox owner) {
		this.owner = owner;
	}

	public Component getListCellRendererComponent(JList list,
			Object value,
			int index,
			boolean isSelected,
			boolean cellHasFocus) {
		if (value instanceof Record) {
			return super.getListCellRendererComponent(
					list, ((Record) value).getLabel(), index, isSelected, cellHasFocus);
		}
		return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

	}
}
