/*
 * On each componentShown event it queues a RefreshRunnable holding this handler, and that runnable
 * reaches the panel through the static getOwner accessor.
 */
package com.alvino.monitor;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.SwingUtilities;

/**
 * Loads the children of an {@link InformixExplorerPanel} once it is shown.
 */
class ComponentShownHandler extends ComponentAdapter {

	private final InformixExplorerPanel owner;

	ComponentShownHandler(InformixExplorerPanel owner) {
		this.owner = owner;
	}

	public void componentShown(ComponentEvent event) {
		// invokeLater runs the refresh after the current event has been handled.
		SwingUtilities.invokeLater(new RefreshRunnable(this));
	}

	static InformixExplorerPanel getOwner(ComponentShownHandler handler) {
		return handler.owner;
	}
}
