/*
 * On every list selection change, including adjusting events, calls the static
 * ActionController2.selectionChanged with the controller given at construction.
 */
package com.alvino.monitor;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionRefresher implements ListSelectionListener {
	
	private final ActionController2 owner;

	SelectionRefresher(ActionController2 owner) {
		this.owner = owner;
	}

	public void valueChanged(ListSelectionEvent e) {
		ActionController2.selectionChanged(owner);
	}
}
