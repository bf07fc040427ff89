/*
 * Passes mouse presses and releases unchanged to the owner's handleMousePressed and
 * handleMouseReleased; clicks, entries and exits keep MouseAdapter's empty defaults.
 */
package com.alvino.permission;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ToolbarMouseAdapter extends MouseAdapter {

	private final PermissionDocument owner;

	ToolbarMouseAdapter(PermissionDocument owner) {
		this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		owner.handleMousePressed(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		owner.handleMouseReleased(e);
	}

}
