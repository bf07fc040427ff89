/*
 * Runnable that connects a list entry and then switches the dialog's tabbed pane to the requested
 * index.
 */
package com.alvino.monitor;

import com.alvino.ifxstudio.util.NarrowOptionPane;

/**
 * Connects the server, then shows the asked tab of its dialog.
 */
class SelectTabTask implements Runnable {

	private final ServerConnectionDialog dialog;

	private final ListEntry connection;

	private final int tabIndex;

	SelectTabTask(ServerConnectionDialog dialog, ListEntry connection, int tabIndex) {
		this.dialog = dialog;
		this.connection = connection;
		this.tabIndex = tabIndex;
	}

	public void run() {
		// The tab changes only after connect succeeds. Any exception leaves the tab unchanged and
		// shows its message in an error dialog.
		try {
			connection.connect();
			dialog.tabbedPane.setSelectedIndex(tabIndex);
		} catch(Exception e) {
			NarrowOptionPane.showErrorDialog(dialog, e.getMessage());
		}
	}
}
