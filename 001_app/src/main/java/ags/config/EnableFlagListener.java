package ags.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sets the flag on the configuration dialog indicating
 * that the record has changed.
 */
class EnableFlagListener implements ActionListener {

	private final BuildFlags dialog;
	
	
	EnableFlagListener(BuildFlags dialog) {
		this.dialog = dialog;
	}
	
	
	public void actionPerformed(ActionEvent e) {
		dialog.recordChanged = true;
	}
}
