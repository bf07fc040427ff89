package com.alvino.monitor;

import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.sentinel.ConfigMap;
import com.alvino.sentinel.SecureProperties;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks where a Sentinel server keeps its data on its own machine: the folder and the size in
 * megabytes that it may fill, starting from the server's settings.
 */
class LocalStorageDialog extends JDialog implements ActionListener {

	/** The keys of the folder and of the size in the server's settings. */
	private static final String[] keys = { "", "" };

	boolean cancelled = true;

	final JTextField directoryField = new JTextField(24);

	final JTextField sizeField = new JTextField(8);

	private final JButton okButton = new JButton("");

	private final JButton cancelButton = new JButton("");

	LocalStorageDialog(String serverName) {
		super(StudioApplication.getCurrentFrame(), StudioApplication.getTitle(), true);
		JPanel panel = new JPanel(new GridLayout(3, 2, 5, 5));
		panel.add(new JLabel(""));
		panel.add(directoryField);
		panel.add(new JLabel(""));
		panel.add(sizeField);
		panel.add(okButton);
		panel.add(cancelButton);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		getContentPane().add(panel);
		pack();
		setLocationRelativeTo(null);
	}

	/** Shows the folder and the size that the server's settings hold. */
	void load(ConfigMap settings) {
		if (settings == null)
			return;
		directoryField.setText((String) settings.get(keys[0]));
		sizeField.setText((String) settings.get(keys[1]));
	}

	/** The folder and the size that were entered. */
	SecureProperties getSettings() {
		SecureProperties settings = new SecureProperties();
		settings.put(keys[0], directoryField.getText());
		settings.put(keys[1], sizeField.getText());
		return settings;
	}

	public void actionPerformed(ActionEvent e) {
		cancelled = e.getSource() != okButton;
		dispose();
	}
}
