/*
 * Runnable that shows the stored message in an information box over the current studio frame with
 * the application title, without notifying BuildFlags of completion.
 */
package ags.config;

import com.alvino.ifxstudio.api.workspace.StudioApplication;

import javax.swing.JOptionPane;

class MessageDialogTask implements Runnable {

	private final String message;
	private final BuildFlags dialog;

	MessageDialogTask(BuildFlags dialog, String message) {
		this.dialog = dialog;
		this.message = message;
	}

	public void run() {
		JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), message, StudioApplication.getTitle(), JOptionPane.INFORMATION_MESSAGE);
	}
}
