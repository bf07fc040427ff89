/*
 * Action listener that closes a dialog through BuildFlags.closeDialog whenever an action event
 * arrives.
 */
package ags.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

/**
 * Listener for method to close the dialog.
 */
class DialogCloseListener implements ActionListener {

	private final JDialog closingDialog;
	private final BuildFlags dialog;
	
	
	DialogCloseListener(BuildFlags dialog, JDialog closingDialog) {
		this.dialog = dialog;
		this.closingDialog = closingDialog;
	}
	
	
	public void actionPerformed(ActionEvent e) {
		// Closes the JDialog given at construction, not the BuildFlags reference.
		BuildFlags.closeDialog(closingDialog);
	}
}
