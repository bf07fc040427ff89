/*
 * Rebuilds the owning wizard panel's filter editor whenever the selector fires an action.
 */
package com.alvino.updatestats.wizard.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FilterSelectionListener implements ActionListener {

	private final FilterWizardPanel owner;

	FilterSelectionListener( FilterWizardPanel owner ) {

		this.owner = owner;

	}

	public void actionPerformed( ActionEvent e ) {

		// Goes through the static refresh because updateFilterPanel is private.
		FilterWizardPanel.refresh( owner );

	}

}
