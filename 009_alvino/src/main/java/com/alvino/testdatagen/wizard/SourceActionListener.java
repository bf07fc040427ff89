/*
 * Finishes the wizard when an action arrives, passing the owning document and the dialog that
 * fired the event to `DataWizardDocument.finishWizardFrom`.
 */
package com.alvino.testdatagen.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SourceActionListener implements ActionListener {
	private final DataWizardDocument owner;

	SourceActionListener(final DataWizardDocument owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		// The event source must be a `TestDataWizardDialog`; any other source makes this cast
		// throw `ClassCastException`.
		final TestDataWizardDialog source = (TestDataWizardDialog) e.getSource();

		DataWizardDocument.finishWizardFrom(owner, source);
	}
}
