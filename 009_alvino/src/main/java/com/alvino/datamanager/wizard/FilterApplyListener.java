/*
 * Wires an action source to FilterPage.onApply, forwarding each ActionEvent unchanged to the page
 * fixed at construction.
 */
package com.alvino.datamanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FilterApplyListener implements ActionListener {
	private final FilterPage target;
	
	FilterApplyListener(FilterPage wo) {
		target = wo;
	}
	
	public void actionPerformed(ActionEvent e) {
		target.onApply(e);
	}
}
