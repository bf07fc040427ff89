/*
 * Holds no state; any action event triggers the static AppSettings.handleGlobalAction, and the
 * event itself is ignored.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GlobalActionListener implements ActionListener {
	public void actionPerformed(ActionEvent e) {
		AppSettings.handleGlobalAction();
	}
}
