/*
 * Calls the owning `DataWizardDocument`'s `onFinish` on every list selection change.
 * `getValueIsAdjusting` is not checked, so intermediate events trigger it too.
 */
package com.alvino.testdatagen.wizard;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionChangeListener implements ListSelectionListener {
	private final DataWizardDocument owner;

	SelectionChangeListener(final DataWizardDocument owner) {
		this.owner = owner;
	}

	@Override
	public void valueChanged(final ListSelectionEvent e) {
		owner.onFinish();
	}
}
