package com.alvino.hpl.wizard;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class FilePickerListener implements ActionListener {
	FilePickerListener(LibraryWizardPage wiz) {
		super();
		wizard = wiz;
	}

	private final LibraryWizardPage wizard;

	public void actionPerformed(ActionEvent event) {
		com.alvino.hpl.model.Library lib;
		lib = LibraryWizardPage.getLibraryManager(
			wizard).chooseLibrary(
				(Frame) SwingUtilities
					.getWindowAncestor(wizard),
				LibraryWizardPage.getProject(wizard).getLibraryPath());
		LibraryWizardPage.getLibraryManager(wizard).stopEditing(wizard.libraryTable);
		if (lib != null) {
			wizard.libraryTable.addLibrary(lib);
			LibraryWizardPage.getLibraryField(wizard)
				.setText(lib.getLabel());
			LibraryWizardPage.getRule(wizard)
				.setLibrary(lib);
		}
	}
}
