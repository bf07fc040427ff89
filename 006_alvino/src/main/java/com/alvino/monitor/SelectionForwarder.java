/*
 * Turns every list-selection change into a call to the static EntryTablePanel.handleEdit for the
 * panel it was built with.
 */
package com.alvino.monitor;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionForwarder implements ListSelectionListener {
	private final EntryTablePanel panel;
	SelectionForwarder(EntryTablePanel panel) {
		this.panel = panel;
	}
	public void valueChanged(ListSelectionEvent event) {
		EntryTablePanel.handleEdit(panel);
	}
}
