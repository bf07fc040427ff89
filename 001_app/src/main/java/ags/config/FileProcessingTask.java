/*
 * Runnable that passes the files and progress dialog to BuildFlags.processFiles for the dialog,
 * letting that work run on whatever thread executes it.
 */
package ags.config;

import com.alvino.ifxstudio.util.ProgressDialog;

import java.io.File;

class FileProcessingTask implements Runnable {

	private final File[] files;
	private final ProgressDialog progress;
	private final BuildFlags dialog;

	FileProcessingTask(BuildFlags dialog, File[] files, ProgressDialog progress) {
		this.dialog = dialog;
		this.files = files;
		this.progress = progress;
	}

	public void run() {
		BuildFlags.processFiles(dialog, files, progress);
	}
}
