/*
 * Sends mouse presses to handlePress and releases to handleRelease on DataEditorSettings; clicks,
 * moves and drags are ignored.
 */
package com.alvino.dataeditor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PopupMouseAdapter extends MouseAdapter
{
	private final DataEditorSettings o;

	PopupMouseAdapter(DataEditorSettings adaptee) {
		this.o = adaptee;
	}

	public void mouseReleased(MouseEvent e) {
		o.handleRelease(e);
	}

	public void mousePressed(MouseEvent e) {
		o.handlePress(e);
	}

}
