/*
 * Passes every selection change of the list, with its event, to the owning panel's
 * onSelectionChanged handler.
 */
package com.alvino.tablereorg;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class TableSelectionListener implements ListSelectionListener {
	private final TableReorgPanel owner;

	TableSelectionListener(TableReorgPanel owner) {
		this.owner = owner;
	}

	public void valueChanged(ListSelectionEvent e) {
		owner.onSelectionChanged(e);
	}
}
