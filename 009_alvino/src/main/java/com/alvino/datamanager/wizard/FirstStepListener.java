/*
 * Passes each action event unchanged to the page's onValidateScript handler; the listener keeps no
 * state besides the page.
 */
package com.alvino.datamanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FirstStepListener implements ActionListener {

	private final ObjectSelectPage wizard;

	FirstStepListener(ObjectSelectPage page) {
		wizard = page;
	}

	public void actionPerformed(ActionEvent event) {
		wizard.onValidateScript(event);
	}
}
