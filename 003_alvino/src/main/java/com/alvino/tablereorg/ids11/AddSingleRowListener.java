/*
 * Passes the options panel's current settings object to the panel's addRows method, wrapped as an
 * immutable one-element list.
 */
package com.alvino.tablereorg.ids11;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;

class AddSingleRowListener implements ActionListener {
	private final OptionsPanel owner;

	AddSingleRowListener(OptionsPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent event) {
		owner.addRows(Collections.singletonList(OptionsPanel.getSettings(owner)));
	}
}
