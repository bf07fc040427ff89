/*
 * Runnable that creates a server for a node while a progress dialog is shown, and hides the dialog
 * afterwards.
 */
package app.config.features;

import com.alvino.ifxstudio.util.ProgressDialog;

class RunWithProgress implements Runnable {
private final ServerNode node;
private final ProgressDialog dialog;

RunWithProgress(final ServerNode node, final ProgressDialog dialog) {
	this.node = node;
	this.dialog = dialog;
}

public void run() {
	try {
		ServerNode.createServerFor(this.node, this.dialog);
	} finally {
		this.dialog.setVisible(false);
	}
}
}
