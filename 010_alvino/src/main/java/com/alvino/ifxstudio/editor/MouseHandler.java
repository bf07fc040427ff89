/*
 * Mouse adapter that forwards button presses and releases to the owning TextEditorArea; clicks,
 * moves, drags and other mouse events are ignored.
 */
package com.alvino.ifxstudio.editor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MouseHandler extends MouseAdapter {
	private final TextEditorArea owner;

	MouseHandler(TextEditorArea owner) {
		this.owner = owner;
	}

	public void mousePressed(MouseEvent e) {
		owner.onMousePressed(e);
	}

	public void mouseReleased(MouseEvent e) {
		owner.onMouseReleased(e);
	}

}
