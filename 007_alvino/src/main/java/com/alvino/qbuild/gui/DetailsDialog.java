package com.alvino.qbuild.gui;

import javax.swing.JDialog;

/**
 * The details dialog of the query builder that {@code SaveDialogListener} serves: its details are saved,
 * which may fail with a message, and it is hidden. Only the members its listener calls; what it holds and
 * saves is shown nowhere, and nothing creates it.
 */
abstract class DetailsDialog extends JDialog {

	abstract void save() throws Exception;

	static void save(final DetailsDialog dialog) throws Exception {
		dialog.save();
	}
}
