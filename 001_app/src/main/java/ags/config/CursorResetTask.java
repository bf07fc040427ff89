/*
 * Runnable that has BuildFlags refresh the dialog's connections, then applies the stored cursor to
 * the component and both dialog views; the finally block does this even when refreshing throws.
 */
package ags.config;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.JComponent;

class CursorResetTask implements Runnable {

	private final JComponent component;
	private final Cursor cursor;
	private final BuildFlags dialog;

	CursorResetTask(BuildFlags dialog, JComponent component, Cursor cursor) {
		this.dialog = dialog;
		this.component = component;
		this.cursor = cursor;
	}

	public void run() {
		try {
			BuildFlags.refreshConnections(dialog);
		}
		finally {
			component.setCursor(cursor);
			((Component) dialog.primaryView).setCursor(cursor);
			((Component) dialog.secondaryView).setCursor(cursor);
		}
	}
}
