/*
 * Action listener that calls refreshKey on the BuildFlags dialog it was built with each time an
 * action event arrives.
 */
package ags.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that will refresh the key.
 */
class RefreshActionListener implements ActionListener {

	private final BuildFlags dialog;
	
	
	RefreshActionListener(BuildFlags dialog) {
		this.dialog = dialog;
	}

	
	public void actionPerformed(ActionEvent e) {
		dialog.refreshKey();
	}
}
