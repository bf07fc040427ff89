/*
 * Renders a Catalog by its label; any other value, null included, goes to DefaultListCellRenderer
 * unchanged, with the default colors and border.
 */
package com.alvino.hpl.ui;

import com.alvino.hpl.model.Catalog;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class WrappedItemCellRenderer extends DefaultListCellRenderer {

	public Component getListCellRendererComponent(JList list,
			Object value,
			int index,
			boolean isSelected,
			boolean cellHasFocus) {
		if (value instanceof Catalog) {
			return super.getListCellRendererComponent(
					list, ((Catalog) value).getLabel(), index, isSelected, cellHasFocus);
		}
		return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

	}
}
