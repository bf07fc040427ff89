package com.alvino.qbuild.gui;

import javax.swing.JDialog;

/**
 * The options dialog of the query builder that {@code ApplyActionListener} and {@code HideDialogListener}
 * serve: its options are applied, which may fail with a message, and it is hidden. Only the members its
 * listeners call; what it holds and applies is shown nowhere, and nothing creates it.
 */
abstract class OptionsDialog extends JDialog {

	abstract void apply() throws Exception;

	static void apply(final OptionsDialog dialog) throws Exception {
		dialog.apply();
	}
}
