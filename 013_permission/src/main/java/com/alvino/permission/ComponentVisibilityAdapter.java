/*
 * Relays component shown and hidden events, unchanged, to the owning PermissionLibrary's onShown
 * and onHidden; moved and resized events keep ComponentAdapter's empty handlers.
 */
package com.alvino.permission;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ComponentVisibilityAdapter extends ComponentAdapter {

	private final PermissionLibrary owner;

	ComponentVisibilityAdapter(PermissionLibrary owner) {
		this.owner = owner;
	}

	@Override
	public void componentShown(ComponentEvent e) {
		owner.onShown(e);
	}

	@Override
	public void componentHidden(ComponentEvent e) {
		owner.onHidden(e);
	}

}
