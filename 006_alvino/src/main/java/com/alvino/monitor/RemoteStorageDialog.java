/*
 * Modal dialog that collects a remote repository's host, port, user and password. The constructor
 * lays out a five-row grid and fills the fields from the named server's session when that session
 * has remote settings. Either button disposes the dialog. Afterwards, callers read cancelled and,
 * when it is false, call getSettings to build a fresh SecureProperties from the field contents.
 */
package com.alvino.monitor;

import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.sentinel.SecureProperties;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Asks where a Sentinel server keeps its data in a remote repository: the repository's host, port,
 * user and password, starting from the settings the server's session holds.
 */
class RemoteStorageDialog extends JDialog implements ActionListener {

	/**
	 * Starts true, so closing the window without pressing a button counts as a cancel. Only the OK
	 * button sets it to false.
	 */
	boolean cancelled = true;

	private final JTextField hostField = new JTextField(16);

	private final JTextField portField = new JTextField(6);

	private final JTextField userField = new JTextField(16);

	private final JPasswordField passwordField = new JPasswordField(16);

	private final JButton okButton = new JButton("");

	private final JButton cancelButton = new JButton("");

	RemoteStorageDialog(String serverName) {
		super(StudioApplication.getCurrentFrame(), StudioApplication.getTitle(), true);
		// Five rows of two columns: four label and field pairs, then the OK and Cancel buttons
		// side by side.
		JPanel panel = new JPanel(new GridLayout(5, 2, 5, 5));
		panel.add(new JLabel(""));
		panel.add(hostField);
		panel.add(new JLabel(""));
		panel.add(portField);
		panel.add(new JLabel(""));
		panel.add(userField);
		panel.add(new JLabel(""));
		panel.add(passwordField);
		panel.add(okButton);
		panel.add(cancelButton);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		getContentPane().add(panel);
		ServerSession session = Messages.getSession(serverName);
		// A missing session, or null remoteSettings (a local repository), leaves all four fields
		// empty.
		SecureProperties current = session != null ? session.remoteSettings : null;
		if (current != null) {
			hostField.setText((String) current.get(SecureProperties.hostKey));
			portField.setText((String) current.get(SecureProperties.portKey));
			userField.setText((String) current.get(SecureProperties.userKey));
			passwordField.setText((String) current.get(SecureProperties.passwordKey));
		}
		pack();
		setLocationRelativeTo(null);
	}

	/** The repository settings that were entered. */
	SecureProperties getSettings() {
		SecureProperties settings = new SecureProperties();
		settings.put(SecureProperties.hostKey, hostField.getText());
		settings.put(SecureProperties.portKey, portField.getText());
		settings.put(SecureProperties.userKey, userField.getText());
		settings.put(SecureProperties.passwordKey, new String(passwordField.getPassword()));
		return settings;
	}

	public void actionPerformed(ActionEvent e) {
		// Any source other than the OK button, such as Cancel, marks the dialog as cancelled.
		cancelled = e.getSource() != okButton;
		dispose();
	}
}
