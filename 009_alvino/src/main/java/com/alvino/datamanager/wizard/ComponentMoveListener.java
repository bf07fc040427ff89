/*
 * Relays AWT component events to a TextDialog: a move event goes to its onResized handler and a
 * shown event goes to onShown.
 */
package com.alvino.datamanager.wizard;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ComponentMoveListener extends ComponentAdapter {
	private final TextDialog target;
	
	ComponentMoveListener(TextDialog caller) {
		target = caller;
	}

    public void componentMoved(ComponentEvent e) {
        target.onResized(e);
    }

    public void componentShown(ComponentEvent e) {
        target.onShown(e);
    }
}
