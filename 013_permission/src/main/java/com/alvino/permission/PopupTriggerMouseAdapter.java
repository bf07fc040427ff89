/*
 * Shows the list popup, fetched through PermissionDocument's static accessors, over the list table
 * at the pointer when a press or release is the popup trigger.
 */
package com.alvino.permission;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PopupTriggerMouseAdapter extends MouseAdapter {

	private final PermissionDocument owner;

	PopupTriggerMouseAdapter(PermissionDocument owner) {
		this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// Press reuses the release check because the popup trigger arrives on press on some
		// platforms and on release on others.
		mouseReleased(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if(e.isPopupTrigger())
			PermissionDocument.getListPopup(owner).show(PermissionDocument.getListTable(owner), e.getX(), e.getY());
	}

}
