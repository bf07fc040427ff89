/*
 * Runs the reorganisation of the given nodes through the panel and reports any exception in an
 * error dialog. In every case it ends by setting the panel's status back to null.
 */
package com.alvino.tablereorg.indexes;

import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.NarrowOptionPane;

/**
 * Runs an index reorganisation on the tables of a folder, off the event thread.
 */
class ReorgTask implements Runnable {

	private final IndexReorgPanel panel;
	private final StudioNode[] nodes;

	ReorgTask(IndexReorgPanel panel, StudioNode[] nodes) {
		this.panel = panel;
		this.nodes = nodes;
	}

	public void run() {
		try {
			IndexReorgPanel.runInherited(panel, nodes);
		} catch (Exception e) {
			e.printStackTrace();
			NarrowOptionPane.showErrorDialog(StudioApplication.getCurrentFrame(), e.getMessage());
		} finally {
			// In finally, so it runs after a failure too.
			panel.syncStatus(null);
		}
	}
}
