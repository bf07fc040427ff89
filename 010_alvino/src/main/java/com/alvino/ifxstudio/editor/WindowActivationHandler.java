/*
 * Window adapter that hands every window-activation event to the owning QueryWindow's
 * onWindowActivated method; other window events are not handled here.
 */
package com.alvino.ifxstudio.editor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowActivationHandler extends WindowAdapter {
	private final QueryWindow owner;

	WindowActivationHandler(QueryWindow owner) {
		this.owner = owner;
	}

	public void windowActivated(WindowEvent e) {
		owner.onWindowActivated(e);
	}
}
