package com.alvino.monitor;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a Sentinel server of the combo box by its name, with the icon of a
 * connected server or the other one.
 */
class ComboCellRenderer extends DefaultListCellRenderer {

	private final EntryComboBox owner;

	ComboCellRenderer(EntryComboBox owner) {
		this.owner = owner;
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if(value instanceof ListEntry) {
			ListEntry entry = (ListEntry) value;
			setText(entry.getName());
			setIcon(entry.isConnected() ? EntryComboBox.normalIcon : EntryComboBox.altIcon);
		}
		return this;
	}
}
