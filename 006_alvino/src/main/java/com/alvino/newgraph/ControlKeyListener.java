/*
 * Turns multi-select on in the owning GraphPanel while the Control key is held and off when it is
 * released, acting only while GraphPanel.flowState is zero.
 */
package com.alvino.newgraph;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class ControlKeyListener implements KeyListener {

	private final GraphPanel owner;

	ControlKeyListener(GraphPanel owner) {
		this.owner = owner;
	}

	public void keyTyped(KeyEvent e) {
	}

	public void keyPressed(KeyEvent e) {
		int keyCode = e.getKeyCode();
		if (GraphPanel.flowState == 0 && keyCode == KeyEvent.VK_CONTROL)
			GraphPanel.setMultiSelect(owner, true);
	}

	public void keyReleased(KeyEvent e) {
		int keyCode = e.getKeyCode();
		if (GraphPanel.flowState == 0 && keyCode == KeyEvent.VK_CONTROL)
			GraphPanel.setMultiSelect(owner, false);
	}
}
