/*
 * Passes each resize of the watched component to ProgressFrame.saveBounds; other component events
 * use the adapter's empty defaults.
 */
package com.alvino.dataeditor;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ComponentResizeAdapter extends ComponentAdapter
{
	private final ProgressFrame o;

	ComponentResizeAdapter(ProgressFrame adaptee) {
		this.o = adaptee;
	}

	public void componentResized(ComponentEvent event) {
		o.saveBounds(event);
	}

}
