package com.alvino.versioncontrol;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

/**
 * Restores a stored object in the background: the object's statements are opened in an editor
 * while the main window shows the wait cursor, which is put back afterwards.
 */
abstract class CursorManager {
	/** Handed the action of the buttons whose listeners ({@code ActionForwarder}, {@code DialogActionListener}) it owns. */
	abstract void handleAction(ActionEvent event);


	static void restoreComponents(DatabaseObject object) {
		Frame frame = StudioApplication.getCurrentFrame();
		Cursor cursor = frame == null ? Cursor.getDefaultCursor() : frame.getCursor();
		setCursor(object, Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		new Thread(new CursorTask(object, cursor)).start();
	}

	static void runRestore(DatabaseObject object, Cursor cursor) {
		try {
			ConfigFlags.getInstance().openObjectInEditor(object);
		}
		finally {
			SwingUtilities.invokeLater(new CursorUpdateTask(object, cursor));
		}
	}

	static void setCursor(DatabaseObject object, Cursor cursor) {
		Frame frame = StudioApplication.getCurrentFrame();
		if(frame != null)
			frame.setCursor(cursor);
	}
}
