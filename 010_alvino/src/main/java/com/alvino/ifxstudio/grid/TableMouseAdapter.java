/*
 * Routes mouse presses and releases to press and release on the owner that CellEditor.getOwner
 * returns for the stored editor; other mouse events keep MouseAdapter's empty defaults.
 */
package com.alvino.ifxstudio.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TableMouseAdapter extends MouseAdapter {

	private final CellEditor controller;

	TableMouseAdapter(CellEditor controller) {
		this.controller = controller;
	}

	public void mouseReleased(MouseEvent e) {
		CellEditor.getOwner(controller).release(e);
	}

	public void mousePressed(MouseEvent e) {
		CellEditor.getOwner(controller).press(e);
	}

}
