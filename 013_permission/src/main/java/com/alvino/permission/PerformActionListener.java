/*
 * Finds which menu entry fired an action by looking up the event source in the owner's menuEntries
 * map, then hands that entry's kind and document to the owner's performAction.
 */
package com.alvino.permission;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PerformActionListener implements ActionListener {

	private final PermissionDocumentExtension owner;

	PerformActionListener(PermissionDocumentExtension owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		PermissionMenuEntry menuEntry = (PermissionMenuEntry) owner.menuEntries.get(source);
		// A source with no registered entry is ignored, so stray events raise nothing.
		if(menuEntry == null)
			return;
		owner.performAction(menuEntry.kind, menuEntry.document);
	}

}
