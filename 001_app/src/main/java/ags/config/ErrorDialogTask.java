/*
 * Runnable that first reports task completion to BuildFlags for the dialog, then shows the stored
 * message in an information box over the current studio frame.
 */
package ags.config;

import com.alvino.ifxstudio.api.workspace.StudioApplication;

import javax.swing.JOptionPane;

class ErrorDialogTask implements Runnable {

	private final String message;
	private final BuildFlags dialog;

	ErrorDialogTask(BuildFlags dialog, String message) {
		this.dialog = dialog;
		this.message = message;
	}

	public void run() {
		BuildFlags.onTaskCompleted(dialog);
		JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), message, StudioApplication.getTitle(), JOptionPane.INFORMATION_MESSAGE);
	}
}
