/*
 * Wires an action source to FilterPage.onClear, forwarding each ActionEvent unchanged to the page
 * fixed at construction.
 */
package com.alvino.datamanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FilterClearListener implements ActionListener {
	private final FilterPage target;
	
	FilterClearListener(FilterPage wo) {
		target = wo;
	}
	
	public void actionPerformed(ActionEvent e) {
		target.onClear(e);
	}
}
