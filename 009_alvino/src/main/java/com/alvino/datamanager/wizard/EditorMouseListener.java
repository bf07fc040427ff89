/*
 * Passes mouse clicks on the watched component to ObjectSelectPage.onMouseAction, while presses,
 * releases and motion are not forwarded.
 */
package com.alvino.datamanager.wizard;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class EditorMouseListener extends MouseAdapter{
	private final ObjectSelectPage target;
	
	EditorMouseListener(ObjectSelectPage wo) {
		target = wo;
	}
	
	public void mouseClicked(MouseEvent e) {
		target.onMouseAction(e);
	}
}
