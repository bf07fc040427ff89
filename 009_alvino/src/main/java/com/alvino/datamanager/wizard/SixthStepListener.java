/*
 * Passes each action event unchanged to the page's onLoadScript handler; the listener keeps no
 * state besides the page.
 */
package com.alvino.datamanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SixthStepListener implements ActionListener {

	private final ObjectSelectPage wizard;

	SixthStepListener(ObjectSelectPage page) {
		wizard = page;
	}

	public void actionPerformed(ActionEvent event) {
		wizard.onLoadScript(event);
	}
}
