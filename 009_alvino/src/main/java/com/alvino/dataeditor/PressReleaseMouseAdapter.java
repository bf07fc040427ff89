/*
 * Routes mouse presses to startPress and releases to endRelease on DataEditorSettings; any other
 * mouse event does nothing.
 */
package com.alvino.dataeditor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PressReleaseMouseAdapter extends MouseAdapter
{
	private final DataEditorSettings o;

	PressReleaseMouseAdapter(DataEditorSettings adaptee) {
		this.o = adaptee;
	}

	public void mousePressed(MouseEvent e) {
		o.startPress(e);
	}

	public void mouseReleased(MouseEvent e) {
		o.endRelease(e);
	}
}
