/*
 * Runs the owner's finishWork step and then restores the default cursor on the
 * ComponentEventHandler it was built with.
 */
package com.alvino.monitor;

import java.awt.Cursor;

class CursorRunnable implements Runnable {
	
	private final ComponentEventHandler owner;

	CursorRunnable(ComponentEventHandler owner) {
		this.owner = owner;
	}

	public void run() {
		
		owner.finishWork();
		owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
}
