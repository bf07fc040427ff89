/*
 * Shows a TerminalPopupMenu on whichever mouse event the platform marks as the popup trigger.
 */
package com.alvino.shellop;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PopupMouseListener extends MouseAdapter {

	private final TerminalPopupMenu m;

	PopupMouseListener(TerminalPopupMenu menu) {
		m = menu;
	}

	/**
	 * Some platforms report the popup trigger on press and others on release, so both events take
	 * the same check.
	 */
	public void mousePressed(MouseEvent mouseEvent) {
		mouseReleased(mouseEvent);
	}


	public void mouseReleased(MouseEvent mouseEvent) {
		if(mouseEvent.isPopupTrigger()) {
			this.m.showPopup(mouseEvent);
		}
	}
}
