/*
 * Handles the apply action of a filter panel. It writes the widgets' state into the filter, then
 * tells the panel's listeners.
 */
package com.alvino.updatestats.wizard.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelActionListener implements ActionListener {

	private final FilterPanel panel;

	PanelActionListener( FilterPanel panel ) {
		this.panel = panel;

	}

	public void actionPerformed( ActionEvent e ) {
		// Must run before notification so listeners read the updated filter.
		panel.apply();
		panel.notifyListeners( panel.getFilter() );

	}

}
