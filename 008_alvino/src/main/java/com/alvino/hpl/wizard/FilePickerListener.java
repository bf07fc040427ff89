/*
 * Lets the user pick a catalog in a dialog and, if one is returned, shows it in the node table,
 * copies its label to the text field and stores it on the current row.
 */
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
		// The page's window must be a Frame, or the cast fails.
		com.alvino.hpl.model.Catalog lib;
		lib = SourcePage.getLibraryManager(
			wizard).chooseListItem(
				(Frame) SwingUtilities
					.getWindowAncestor(wizard),
				SourcePage.getRowOf(wizard).getModel());
		SourcePage.getLibraryManager(wizard).stopEditing(wizard.nodeTable);
		if (lib != null) {
			wizard.nodeTable.setDataModel(lib);
			SourcePage.getTextFieldOf(wizard)
				.setText(lib.getLabel());
			SourcePage.getRowOf(wizard)
				.setCatalog(lib);
		}
	}
}
