package com.alvino.datamanager.wizard;

import com.alvino.ifxstudio.api.reference.ReferenceTools;

import javax.swing.SwingUtilities;

/**
 * Performs the toposort with the dialog's settings, then hides the dialog.
 */
class ToposortTask implements Runnable {
	private final AnalysisDialog wizard;

	ToposortTask(AnalysisDialog w) {
		wizard = w;
	}

	public void run() {
		try {
			ReferenceTools.toposort(AnalysisDialog.getMode(wizard), AnalysisDialog.getObjects(wizard),
					AnalysisDialog.getReferenceList(wizard), AnalysisDialog.getResultList(wizard), wizard);
			wizard.setVisible(false);
		} catch (Throwable ignored) {
			// errors are ignored; the dialog is hidden in finally
			return;
		} finally {
			AnalysisDialog.setWorker(wizard, null);
			SwingUtilities.invokeLater(new HideWindowTask(this));
		}
	}

	static AnalysisDialog getWizard(ToposortTask task) {
		return task.wizard;
	}
}
