package com.alvino.hpl.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoadScriptListener implements ActionListener {
	LoadScriptListener(LibraryWizardPage wiz) {
		super();
		wizard = wiz;
	}

	private final LibraryWizardPage wizard;

	public void actionPerformed(ActionEvent event) {
		com.alvino.ifxstudio.dbtools.Rule selRule = LibraryWizardPage.getRule(wizard);

		if (selRule.getLibrary() != null) {
			LibraryWizardPage.getLibraryManager(
				wizard).stopEditing(wizard.libraryTable);
			wizard.libraryTable.reloadLibrary();
		}

	}
}
