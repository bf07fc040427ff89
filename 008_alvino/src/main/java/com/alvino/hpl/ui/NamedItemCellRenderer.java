/*
 * Renders a Task by its label and every other value, null included, the way
 * DefaultListCellRenderer would.
 */
package com.alvino.hpl.ui;

import com.alvino.hpl.model.Task;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class NamedItemCellRenderer extends DefaultListCellRenderer {

	public Component getListCellRendererComponent(JList list,
			Object value,
			int index,
			boolean isSelected,
			boolean cellHasFocus) {
		if (value instanceof Task) {
			return super.getListCellRendererComponent(
					list, ((Task) value).getLabel(), index, isSelected, cellHasFocus);
		}
		return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

	}
}
