/*
 * Removes a row from the node table when the action fires, after ending any cell edit.
 */
package com.alvino.hpl.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TestScriptListener implements ActionListener {
	TestScriptListener(SourcePage wiz) {
		super();
		wizard = wiz;
	}

	private final SourcePage wizard;

	public void actionPerformed(ActionEvent event) {
		int idx = wizard.nodeTable.getSelectedRow();
		// With no row selected, falls back to the row being edited.
		if (idx == -1)
			idx = wizard.nodeTable.getEditingRow();
		SourcePage.getLibraryManager(wizard).stopEditing(wizard.nodeTable);
		wizard.nodeTable.removeRow(idx);
	}
}
