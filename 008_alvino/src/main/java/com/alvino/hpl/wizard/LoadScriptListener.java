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
		com.alvino.ifxstudio.dbtools.Rule selRule = SourcePage.getRule(wizard);

		if (selRule.getLibrary() != null) {
			SourcePage.getLibraryManager(
				wizard).stopEditing(wizard.libraryTable);
			wizard.libraryTable.reloadLibrary();
		}

	}
}
