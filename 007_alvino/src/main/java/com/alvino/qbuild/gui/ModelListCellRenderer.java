/*
 * Renders each list entry as its Category name through the default label renderer; a non-Category
 * value throws ClassCastException, and a null value throws NullPointerException.
 */
package com.alvino.qbuild.gui;

import com.alvino.qbuild.model.Category;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class ModelListCellRenderer extends DefaultListCellRenderer {
	@Override
	public Component getListCellRendererComponent(JList list,
			Object value, int index, boolean isSelected, boolean cellHasFocus) {
		return (super.getListCellRendererComponent(list,
				((Category) value).getName(), index, isSelected, cellHasFocus));
	}
}
