/*
 * Wires an action source to FilterPage.onEdit, forwarding each ActionEvent unchanged to the page
 * fixed at construction.
 */
package com.alvino.datamanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FilterEditListener implements ActionListener {
	private final FilterPage target;
	
	FilterEditListener(FilterPage wo) {
		target = wo;
	}
	
	public void actionPerformed(ActionEvent e) {
		target.onEdit(e);
	}
}
