/*
 * Shows a TableDefinition in a list cell by its label instead of its toString, and passes other
 * values through unchanged. Because the label is substituted before calling super, selection
 * colors and the focus border stay the default ones. The stored owner is never read.
 */
package com.alvino.hpl.ui;

import com.alvino.hpl.model.TableDefinition;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class EntryCellRenderer extends DefaultListCellRenderer {

	private final ObjectComboBox owner;

	EntryCellRenderer(ObjectComboBox owner) {
		this.owner = owner;
	}

	public Component getListCellRendererComponent(JList list,
			Object value,
			int index,
			boolean isSelected,
			boolean cellHasFocus) {
		if (value instanceof TableDefinition) {
			return super.getListCellRendererComponent(
					list, ((TableDefinition) value).getLabel(), index, isSelected, cellHasFocus);
		}
		return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

	}
}
