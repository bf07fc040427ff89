package com.alvino.regraph;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that does nothing when the cancel button is pressed.
 */
class NullActionListener implements ActionListener {

	private final SettingsDialog dialog;
	
	NullActionListener(SettingsDialog dialog) {
		this.dialog = dialog;
	}
	
	public void actionPerformed(ActionEvent e) {}

}
