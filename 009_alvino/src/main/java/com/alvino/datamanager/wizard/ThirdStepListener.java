/*
 * Passes each action event unchanged to the page's onProfileChanged handler; the listener keeps no
 * state besides the page.
 */
package com.alvino.datamanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ThirdStepListener implements ActionListener {

	private final ObjectSelectPage wizard;

	ThirdStepListener(ObjectSelectPage page) {
		wizard = page;
	}

	public void actionPerformed(ActionEvent event) {
		wizard.onProfileChanged(event);
	}
}
