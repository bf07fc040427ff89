/*
 * Renders list and combo box entries through a standard DefaultListCellRenderer. The label text is
 * replaced with the qualified name for database objects and with toString for anything else.
 */
package com.alvino.permission.guiwizard;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.permission.PermissionUtils;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * ListCellRenderer for the Database objects
 */
class DatabaseObjectListRenderer implements ListCellRenderer {

	protected DefaultListCellRenderer delegate;
	private final GuiWizardDialog owner;

	DatabaseObjectListRenderer(GuiWizardDialog owner) {
		this.owner = owner;
		delegate = new DefaultListCellRenderer();
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		// The delegate supplies the selection colours and focus border, and only its text is
		// overwritten afterwards.
		JLabel c = (JLabel) delegate.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (value instanceof DatabaseObject) {
			c.setText(PermissionUtils.getQualifiedName((DatabaseObject) value));
		} else {
			// an empty combo box renders its current value as null
			c.setText(value == null ? "" : value.toString());
		}
		return c;
	}
}
