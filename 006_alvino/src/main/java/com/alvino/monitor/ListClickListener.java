/*
 * Passes each mouse-clicked event to onListClick of its TimestampRangeDialog; other mouse events
 * keep MouseAdapter's empty defaults.
 */
package com.alvino.monitor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ListClickListener extends MouseAdapter {
	private final TimestampRangeDialog dialog;

	ListClickListener(TimestampRangeDialog dialog) {
		this.dialog = dialog;
	}

	public void mouseClicked(MouseEvent event) {
		this.dialog.onListClick(event);
	}
}
