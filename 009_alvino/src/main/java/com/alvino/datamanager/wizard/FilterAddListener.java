/*
 * Wires an action source to FilterPage.onAdd, forwarding each ActionEvent unchanged to the page
 * fixed at construction.
 */
package com.alvino.datamanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FilterAddListener implements ActionListener {
	private final FilterPage target;
	
	FilterAddListener(FilterPage wo) {
		target = wo;
	}
	
	public void actionPerformed(ActionEvent e) {
		target.onAdd(e);
	}
}
