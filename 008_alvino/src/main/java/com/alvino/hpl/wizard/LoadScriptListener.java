/*
 * Reloads the current config row's catalog into the node table, ending any cell edit first.
 */
package com.alvino.hpl.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoadScriptListener implements ActionListener {
	LoadScriptListener(SourcePage wiz) {
		super();
		wizard = wiz;
	}

	private final SourcePage wizard;

	public void actionPerformed(ActionEvent event) {
		com.alvino.ifxstudio.dbtools.ConfigRow selRule = SourcePage.getRowOf(wizard);

		// A row without a catalog is ignored entirely, and the edit is not stopped either.
		if (selRule.getCatalog() != null) {
			SourcePage.getLibraryManager(
				wizard).stopEditing(wizard.nodeTable);
			wizard.nodeTable.setDataModel(selRule.getCatalog());
		}

	}
}
