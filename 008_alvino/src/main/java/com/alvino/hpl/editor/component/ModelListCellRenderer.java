package com.alvino.hpl.editor.component;

import com.alvino.hpl.model.Record;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * A list cell renderer which displays available database models using their
 * label.
 * 
 * @see com.alvino.hpl.model.Record
 */
class ModelListCellRenderer extends DefaultListCellRenderer {
	/**
	 * The model chooser dialog with which this renderer is associated
	 */
	private final ModelChooserDialog owner;

	/**
	 * Create a model renderer bound to the specified model chooser dialog
	 * 
	 * @param owner
	 *            the model chooser dialog containing the combo box using
	 *            this renderer.
	 */
	ModelListCellRenderer(ModelChooserDialog owner) {
		this.owner = owner;
	}

	/**
	 * Return a text display component for a cell. If the value passed as the
	 * cell is a database model then its label is displayed instead. Otherwise,
	 * the base implementation applies.
	 * 
	 * @see javax.swing.DefaultListCellRenderer#getListCellRendererComponent(javax.swing.JList,
	 *      java.lang.Object, int, boolean, boolean)
	 */
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		if (value instanceof Record) {
			value = ((Record) value).getLabel();
		}
		return super.getListCellRendererComponent(list,
			value,
			index,
			isSelected,
			cellHasFocus);
	}
}
