/*
 * Forwards every action event to ListingDetailsPage.showDetailsDialog, passing the event on
 * unchanged to the page given at construction.
 */
package com.alvino.datamanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogActionListener implements ActionListener {
	private final ListingDetailsPage target;
	
	DialogActionListener(ListingDetailsPage wo) {
		target = wo;
	}
	
	public void actionPerformed(final ActionEvent e) {
		target.showDetailsDialog(e);
	}
}
