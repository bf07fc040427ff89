/*
 * Forwards presses, releases and clicks on the listened component to DataEditorSettings'
 * handlePress, handleRelease and handleClick; other mouse events do nothing.
 */
package com.alvino.dataeditor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TableMouseAdapter extends MouseAdapter
{
	private final DataEditorSettings o;

	TableMouseAdapter(DataEditorSettings adaptee) {
		this.o = adaptee;
	}

	public void mouseReleased(MouseEvent event) {
		o.handleRelease(event);
	}

	public void mousePressed(MouseEvent event) {
		o.handlePress(event);
	}

	public void mouseClicked(MouseEvent event) {
		o.handleClick(event);
	}

}
