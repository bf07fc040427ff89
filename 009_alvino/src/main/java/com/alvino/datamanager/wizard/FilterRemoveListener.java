/*
 * Wires an action source to FilterPage.onRemove, forwarding each ActionEvent unchanged to the page
 * fixed at construction.
 */
package com.alvino.datamanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FilterRemoveListener implements ActionListener {
	private final FilterPage target;
	
	FilterRemoveListener(FilterPage wo) {
		target = wo;
	}
	
	public void actionPerformed(ActionEvent e) {
		target.onRemove(e);
	}	
}
