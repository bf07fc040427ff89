/*
 * Passes each action event unchanged to the page's onSwitchDatabase handler; the listener keeps no
 * state besides the page.
 */
package com.alvino.datamanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FourthStepListener implements ActionListener {

	private final ObjectSelectPage wizard;

	FourthStepListener(ObjectSelectPage page) {
		wizard = page;
	}

	public void actionPerformed(ActionEvent event) {
		wizard.onSwitchDatabase(event);
	}
}
