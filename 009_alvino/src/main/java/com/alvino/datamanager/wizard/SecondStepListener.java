/*
 * Passes each action event unchanged to the page's onFindNodes handler; the listener keeps no
 * state besides the page.
 */
package com.alvino.datamanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondStepListener implements ActionListener {

	private final ObjectSelectPage wizard;

	SecondStepListener(ObjectSelectPage page) {
		wizard = page;
	}

	public void actionPerformed(ActionEvent event) {
		wizard.onFindNodes(event);
	}
}
