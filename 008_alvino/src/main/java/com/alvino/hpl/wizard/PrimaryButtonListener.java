/*
 * Forwards every action straight to the page's onTestScript handler, passing the event on
 * unchanged.
 */
package com.alvino.hpl.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrimaryButtonListener implements ActionListener {
	private final SourcePage wizard;

	PrimaryButtonListener(SourcePage wiz) {
		super();
		wizard = wiz;
	}

	public void actionPerformed(ActionEvent event) {
		wizard.onTestScript(event);
	}
}
