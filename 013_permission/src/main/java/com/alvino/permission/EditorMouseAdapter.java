/*
 * Routes each press, release and click, unfiltered, to PermissionPanel's onRightMousePressed,
 * showRightPopupIfTrigger and onRightDoubleClick, so any popup-trigger or click-count check
 * happens in the owner.
 */
package com.alvino.permission;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class EditorMouseAdapter extends MouseAdapter {

	PermissionPanel owner;

	EditorMouseAdapter(PermissionPanel owner) {
		this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		owner.onRightMousePressed(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		owner.showRightPopupIfTrigger(e);
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		owner.onRightDoubleClick(e);
	}

}
