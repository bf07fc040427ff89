package com.alvino.hpl.wizard;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class FilePickerListener implements ActionListener {
	FilePickerListener(SourcePage wiz) {
		super();
		wizard = wiz;
	}

	private final SourcePage wizard;

	public void actionPerformed(ActionEvent event) {
		com.alvino.hpl.model.Library lib;
		lib = SourcePage.getLibraryManager(
			wizard).chooseLibrary(
				(Frame) SwingUtilities
					.getWindowAncestor(wizard),
				SourcePage.getProject(wizard).getLibraryPath());
		SourcePage.getLibraryManager(wizard).stopEditing(wizard.libraryTable);
		if (lib != null) {
			wizard.libraryTable.addLibrary(lib);
			SourcePage.getLibraryField(wizard)
				.setText(lib.getLabel());
			SourcePage.getRule(wizard)
				.setLibrary(lib);
		}
	}
}
