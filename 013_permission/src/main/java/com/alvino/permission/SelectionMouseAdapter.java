/*
 * Routes each press, release and click, unfiltered, to PermissionPanel's onLeftMousePressed,
 * showLeftPopupIfTrigger and onLeftDoubleClick, so popup-trigger and click-count checks happen in
 * the owner.
 */
package com.alvino.permission;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SelectionMouseAdapter extends MouseAdapter {

	PermissionPanel owner;

	SelectionMouseAdapter(PermissionPanel owner) {
		this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		owner.onLeftMousePressed(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		owner.showLeftPopupIfTrigger(e);
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		owner.onLeftDoubleClick(e);
	}

}
