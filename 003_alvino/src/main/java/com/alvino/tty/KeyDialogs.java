package com.alvino.tty;

import com.alvino.ifxstudio.api.db.LoginParameters;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.shell.ssh.CryptoUtil;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.KeyPair;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;

/**
 * The key dialogs of the remote login panel: choosing a private key file, and
 * making a new key pair. The instance members are those that the listeners of
 * a terminal window with a session table and a status line call on it; that
 * window stands nowhere and nothing creates one.
 */
abstract class KeyDialogs {

	/** size of the RSA keys made */
	static final int KEY_SIZE = 2048;

	private KeyDialogs() {
	}

	abstract void onConnect(ActionEvent event);

	abstract void onDisconnect(ActionEvent event);

	abstract void onCopy(ActionEvent event);

	abstract void onPrint(ActionEvent event);

	abstract void onHelp(ActionEvent event);

	abstract void onShellAction(ActionEvent event);

	abstract void handlePrimary(ActionEvent event);

	abstract void handleTertiary(ActionEvent event);

	abstract void handleQuaternary(ActionEvent event);

	abstract void handleQuinary(ActionEvent event);

	abstract void handleSenary(ActionEvent event);

	abstract void onRowSelectionChanged(ListSelectionEvent event);

	abstract void onSelectionChanged(ListSelectionEvent event);

	abstract void onPropertyChange(PropertyChangeEvent event) throws PropertyVetoException;

	abstract void paintStatus(Graphics graphics);

	static void paintStatus(KeyDialogs dialogs, Graphics graphics) {
		dialogs.paintStatus(graphics);
	}

	private static File chooseFile(RemoteLoginPanel panel, String current, boolean save) {
		JFileChooser chooser = new JFileChooser(current == null || current.length() == 0 ? null : new File(current));
		int result = save ? chooser.showSaveDialog(panel) : chooser.showOpenDialog(panel);
		return result == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
	}

	/** Shows the remote login of the profile to be changed; true, and the profile changed, when accepted. */
	static boolean showSettings(LoginProfile profile, Component parent) {
		RemoteLoginPanel panel = new RemoteLoginPanel();
		panel.setParameters(profile);
		if (NarrowOptionPane.showConfirmDialog(parent, panel, StudioApplication.getTitle(), JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
			return false;
		}
		profile.joinData(panel.getParameters());
		return true;
	}

	/** Lets the user choose the private key file of the automatic login. */
	static void openKeyDialog(LoginParameters parameters, RemoteLoginPanel panel) {
		File file = chooseFile(panel, panel.keyField.getText(), false);
		if (file == null) {
			return;
		}
		try {
			CryptoUtil.verifyKeyFile(file.getPath());
			panel.keyField.setText(file.getPath());
		} catch (Exception e) {
			NarrowOptionPane.showErrorDialog(panel, e.getMessage());
		}
	}

	/**
	 * Makes a new RSA key pair, encrypted by the pass phrase of the panel,
	 * writes it to the chosen file (the public key beside it, .pub) and takes
	 * that file as the panel's key file.
	 */
	static void openKeySetupDialog(LoginParameters parameters, RemoteLoginPanel panel) {
		File file = chooseFile(panel, panel.keyFileField.getText(), true);
		if (file == null) {
			return;
		}
		try {
			writeKeyPair(file, new String(panel.keyFilePassField.getPassword()), parameters.getUserName());
			panel.keyFileField.setText(file.getPath());
		} catch (Exception e) {
			NarrowOptionPane.showErrorDialog(panel, e.getMessage());
		}
	}

	static void writeKeyPair(File file, String passphrase, String comment) throws Exception {
		KeyPair pair = KeyPair.genKeyPair(new JSch(), KeyPair.RSA, KEY_SIZE);
		try {
			pair.writePrivateKey(file.getPath(), passphrase.length() == 0 ? null : passphrase.getBytes());
			pair.writePublicKey(file.getPath() + ".pub", comment == null ? "" : comment);
		} finally {
			pair.dispose();
		}
	}
}
