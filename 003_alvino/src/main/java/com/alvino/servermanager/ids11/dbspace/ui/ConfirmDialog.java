/*
 * Modal confirmation dialog owned by the current studio frame. It shows a message label above a
 * right-aligned row holding the remember box and two buttons, each button with its own listener
 * class. The confirmed and remembered flags start false and change only through the package-level
 * static setters, which together with the check-box accessor expose the private state to other
 * classes in this package.
 */
package com.alvino.servermanager.ids11.dbspace.ui;

import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Asks to confirm a change to a space: "ok" confirms, the other button
 * declines and keeps the "remember" choice.
 */
public class ConfirmDialog extends JDialog {

	private final JCheckBox rememberCheckBox = new JCheckBox("");
	private boolean confirmed;
	private boolean remembered;

	public ConfirmDialog(String message) {
		// Because the dialog is modal, setVisible(true) blocks the caller until the dialog is
		// hidden.
		super(StudioApplication.getCurrentFrame(), "", true);
		JButton okButton = new JButton("");
		JButton optionsButton = new JButton("");
		okButton.addActionListener(new ConfirmListener(this));
		optionsButton.addActionListener(new OptionsOkListener(this));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(rememberCheckBox);
		buttons.add(okButton);
		buttons.add(optionsButton);
		getContentPane().add(new JLabel(message), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
	}

	static void setConfirmed(ConfirmDialog dialog, boolean confirmed) {
		dialog.confirmed = confirmed;
	}

	static void setRemembered(ConfirmDialog dialog, boolean remembered) {
		dialog.remembered = remembered;
	}

	static JCheckBox getRememberCheckBox(ConfirmDialog dialog) {
		return dialog.rememberCheckBox;
	}
}
