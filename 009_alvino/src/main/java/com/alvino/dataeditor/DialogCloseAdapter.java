/*
 * Hands window-closing events to UpdateProgressDialog.onWindowClosing; all other window events
 * fall to WindowAdapter's empty defaults.
 */
package com.alvino.dataeditor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogCloseAdapter extends WindowAdapter
{
	private final UpdateProgressDialog dialog;

	DialogCloseAdapter(UpdateProgressDialog adaptee) {
		this.dialog = adaptee;
	}

	public void windowClosing(WindowEvent event) {
	    dialog.onWindowClosing(event);
	}

}
