/*
 * List renderer that shows each Batch by its label and leaves all other drawing to
 * DefaultListCellRenderer.
 */
package com.alvino.hpl.wizard;

import com.alvino.hpl.model.Batch;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class ItemListCellRenderer extends DefaultListCellRenderer {

	private final JobSchedulePage owner;

	ItemListCellRenderer(final JobSchedulePage owner) {
		this.owner = owner;
	}

	@Override
	public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected, final boolean cellHasFocus) {
		// Every list element must be a non-null Batch; anything else fails here with a
		// ClassCastException or a NullPointerException.
		final Batch view = (Batch) value;
		final String label = view.getLabel();
		return super.getListCellRendererComponent(list, label, index, isSelected, cellHasFocus);
	}

}
