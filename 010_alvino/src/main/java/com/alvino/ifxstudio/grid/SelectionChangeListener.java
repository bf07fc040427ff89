/*
 * Calls selectionChanged on its QueryWindow for every list selection event, including events still
 * adjusting, without reading the event.
 */
package com.alvino.ifxstudio.grid;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionChangeListener implements ListSelectionListener {

	private final QueryWindow controller;

	SelectionChangeListener(QueryWindow controller) {
		this.controller = controller;
	}

	public void valueChanged(ListSelectionEvent e) {
		controller.selectionChanged();
	}

}
