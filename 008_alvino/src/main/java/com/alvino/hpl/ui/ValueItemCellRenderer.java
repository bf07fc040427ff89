/*
 * Renders a DbRecord by its label; any other value is handed to DefaultListCellRenderer unchanged,
 * keeping the default selection colors and focus border.
 */
package com.alvino.hpl.ui;

import com.alvino.hpl.model.DbRecord;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class ValueItemCellRenderer extends DefaultListCellRenderer {

	public Component getListCellRendererComponent(JList list,
			Object value,
			int index,
			boolean isSelected,
			boolean cellHasFocus) {
		if (value instanceof DbRecord) {
			return super.getListCellRendererComponent(
					list, ((DbRecord) value).getLabel(), index, isSelected, cellHasFocus);
		}
		return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

	}
}
