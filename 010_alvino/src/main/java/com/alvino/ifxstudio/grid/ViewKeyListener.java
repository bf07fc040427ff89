/*
 * Sends every key release from a CellEditor, whatever the key, to QueryWindow.keyReleased with the
 * editor's owner, matching what KeyReleaseListener does for its controller; typed and pressed
 * events are ignored.
 */
package com.alvino.ifxstudio.grid;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class ViewKeyListener implements KeyListener {

	private final CellEditor view;

	ViewKeyListener(CellEditor view) {
		this.view = view;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
	@Override
	public void keyTyped(KeyEvent ke) {
	}

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
	@Override
	public void keyReleased(KeyEvent ke) {
		
		QueryWindow.keyReleased(CellEditor.getOwner(view));
	}

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	@Override
	public void keyPressed(KeyEvent ke) {

	}
}
