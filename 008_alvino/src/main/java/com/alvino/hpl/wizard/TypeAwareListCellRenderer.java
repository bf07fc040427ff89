/*
 * List renderer that shows each Catalog element by its label and passes every other value
 * unchanged to DefaultListCellRenderer.
 */
package com.alvino.hpl.wizard;

import com.alvino.hpl.model.Catalog;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class TypeAwareListCellRenderer extends DefaultListCellRenderer {

	private final SelectorDialogs owner;

	TypeAwareListCellRenderer(final SelectorDialogs owner) {
		this.owner = owner;
	}

	@Override
	public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected, final boolean cellHasFocus) {
		if (value instanceof Catalog) {
			final Catalog listItem = (Catalog) value;
			final String label = listItem.getLabel();
			return super.getListCellRendererComponent(list, label, index, isSelected, cellHasFocus);
		} else {
			// Non-Catalog values, null included, fall back to the default drawing, which uses
			// toString or an empty label for null.
			return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		}
	}

}
