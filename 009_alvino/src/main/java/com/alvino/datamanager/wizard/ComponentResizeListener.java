/*
 * Relays resize events from an AWT component to the TextDialog's onMoved handler, while shown
 * events are received and do nothing.
 */
package com.alvino.datamanager.wizard;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ComponentResizeListener extends ComponentAdapter{
	private final TextDialog target;
	
	ComponentResizeListener(TextDialog caller) {
		target = caller;
	}
    
	public void componentResized(ComponentEvent e) {
        target.onMoved(e);
    }
    public void componentShown(ComponentEvent e) {
    }
}
