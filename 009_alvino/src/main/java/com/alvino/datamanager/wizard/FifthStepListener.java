/*
 * Passes each action event unchanged to the page's onObjectSelected handler, using the page held
 * in a final field set at construction.
 */
package com.alvino.datamanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FifthStepListener implements ActionListener {
	private final ObjectSelectPage wizard;

	FifthStepListener(ObjectSelectPage page) {
		wizard = page;
	}

	public void actionPerformed(ActionEvent event) {
		wizard.onObjectSelected(event);
	}
}
