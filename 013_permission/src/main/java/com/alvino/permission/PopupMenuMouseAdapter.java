/*
 * Shows the owner's tablePopup over its table at the pointer position whenever a press or release
 * is the platform's popup trigger.
 */
package com.alvino.permission;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PopupMenuMouseAdapter extends MouseAdapter {

	private final PermissionDocument owner;

	PopupMenuMouseAdapter(PermissionDocument owner) {
		this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// Platforms differ on whether press or release reports isPopupTrigger, so both run the
		// same check.
		mouseReleased(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if(e.isPopupTrigger())
			owner.tablePopup.show(owner.table, e.getX(), e.getY());
	}

}
