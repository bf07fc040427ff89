/*
 * The caller sets masterPassword, shows the modal dialog, then reads cancelled and getNewPassword.
 * OK closes it only when both fields hold the same characters and, in master mode, the new one is
 * not empty; otherwise an error shows and the dialog stays open. Cancel or closing the window
 * leaves cancelled true.
 */
package com.alvino.monitor;

import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.NarrowOptionPane;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * Asks for the new password of a Sentinel server's administrator, twice. The default (master)
 * password must be replaced by one that is not empty.
 */
class ChangePasswordDialog extends JDialog implements ActionListener {

	/**
	 * Stays true unless OK passes the checks, so any other way of closing counts as cancelled.
	 */
	boolean cancelled = true;

	private boolean masterPassword;

	private final JPasswordField newField = new JPasswordField(16);

	private final JPasswordField confirmField = new JPasswordField(16);

	private final JButton okButton = new JButton();

	private final JButton cancelButton = new JButton();

	ChangePasswordDialog(JDialog owner) {
		super(owner, StudioApplication.getTitle(), true);
		JPanel panel = new JPanel(new GridLayout(3, 2, 5, 5));
		panel.add(new JLabel());
		panel.add(newField);
		panel.add(new JLabel());
		panel.add(confirmField);
		panel.add(okButton);
		panel.add(cancelButton);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		getContentPane().add(panel);
		pack();
		setLocationRelativeTo(owner);
	}

	void setMasterPassword(boolean masterPassword) {
		this.masterPassword = masterPassword;
	}

	String getNewPassword() {
		return new String(newField.getPassword());
	}

	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == okButton) {
			// Example: 'ab' and 'ab' pass; 'ab' and 'abc' fail; two empty fields pass unless
			// masterPassword is set.
			if(!Arrays.equals(newField.getPassword(), confirmField.getPassword())
					|| masterPassword && newField.getPassword().length == 0) {
				NarrowOptionPane.showErrorDialog(this, "");
				return;
			}
			cancelled = false;
		}
		dispose();
	}
}
