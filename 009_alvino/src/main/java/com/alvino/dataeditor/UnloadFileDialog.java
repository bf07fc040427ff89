/*
 * Modal dialog that wraps a file chooser and a one-character delimiter field, and remembers the
 * chooser's directory in InformixDataEditorModule.unloadPath. The caller builds it with a mode,
 * then calls showForObject, which resets state, seeds the directory and file name, and blocks
 * while the modal dialog is shown. Chooser action events reach onAction through the listener added
 * in initComponents. onAction checks the choice, sets result and selectedFile, and disposes the
 * dialog. Once showForObject returns, the caller reads getSelectedFile and getDelimiter.
 */
package com.alvino.dataeditor;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.ExtensionFileFilter;
import com.alvino.ifxstudio.util.SSJEDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.text.MessageFormat;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class UnloadFileDialog extends SSJEDialog {
	/**
	 * Any mode other than MODE_SAVE takes the open-dialog branches in the constructor,
	 * showForObject and onAction.
	 */
	static final int MODE_OPEN = 1;
	static final int MODE_SAVE = 2;
	int mode;
	static final String defaultText = "";
	/**
	 * Holds a JOptionPane constant: CANCEL_OPTION until the user acts, YES_OPTION on acceptance,
	 * NO_OPTION when a choice is rejected or cancelled.
	 */
	int result;
	File selectedFile;
	char delimiter;
	JPanel mainPanel = new JPanel();
	BorderLayout outerLayout = new BorderLayout();
	JFileChooser fileChooser = new JFileChooser();
	JPanel optionsPanel = new JPanel();
	JLabel delimiterLabel = new JLabel();
	JTextField delimiterField = new JTextField();
	JLabel spacerLabel = new JLabel();
	GridBagLayout optionsLayout = new GridBagLayout();

	public UnloadFileDialog(int mode, Frame owner) {
		super(owner, defaultText, true);
		
		try {
			this.mode = mode;
			this.initComponents();
			// Packing first gives the dialog its final size, so setLocationRelativeTo(null)
			// centres it correctly on the screen.
			pack();
			setLocationRelativeTo(null);
			
			if (IconLoader2.flag == 0) {
				if (mode == MODE_SAVE) {
					setTitle(decodeString(""));
					this.fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
					fileChooser.setApproveButtonText(decodeString(""));
					// Returning here skips the approve-text call below, so save mode keeps the
					// approve text it just set.
					return;
				}
				setTitle(decodeString(""));
				this.fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
			}
			fileChooser.setApproveButtonText(decodeString(""));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	void initComponents() throws Exception {
		mainPanel.setLayout(outerLayout);
		delimiterLabel.setText(decodeString(""));
		delimiterField.setFont(new Font(decodeString(""), Font.BOLD, 12));
		delimiterField.setMinimumSize(new Dimension(20, 20));
		delimiterField.setPreferredSize(new Dimension(20, 20));
		delimiterField.setText("");
		delimiterField.setHorizontalAlignment(JTextField.CENTER);
		spacerLabel.setText(" ");
		optionsPanel.setLayout(optionsLayout);
		// This is only a default; the constructor then sets the dialog type to match the mode.
		fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
		fileChooser.setApproveButtonText(decodeString(""));
		fileChooser.addActionListener(new DelegatingActionListenerH(this));
		fileChooser.addChoosableFileFilter(new ExtensionFileFilter(decodeString(""), decodeString("")));
		getContentPane().add(mainPanel);
		mainPanel.add(fileChooser, decodeString(""));
		mainPanel.add(optionsPanel, decodeString(""));
		optionsPanel.add(delimiterLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 8, 2, 2), 0, 0));
		optionsPanel.add(delimiterField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 4), 0, 0));
		// A gridwidth of 0 (REMAINDER) with weightx 1.0 lets the spacer take the extra width,
		// which keeps the label and field at the left.
		optionsPanel.add(spacerLabel, new GridBagConstraints(2, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	}
	int showForObject(DatabaseObject object) {
		// These fields are reset on every call, so an answer from an earlier showing does not
		// carry over.
		result = JOptionPane.CANCEL_OPTION;
		selectedFile = null;
		delimiter = '|';
		fileChooser.setCurrentDirectory(new File(InformixDataEditorModule.unloadPath.getString()));

		if (IconLoader2.flag != 0)
		return result;

		// In open mode the object name gets a suffix; in save mode the bare name is used.
		if (object != null)
			if (mode == MODE_OPEN)
				fileChooser.setSelectedFile(new File(object.getName() +
					decodeString("")));
			else
				fileChooser.setSelectedFile(new File(object.getName()));
		// The dialog is modal, so this call blocks until onAction disposes it.
		this.setVisible(true);
		// The directory is stored however the dialog closed, including on cancel.
		InformixDataEditorModule.unloadPath.setValue(fileChooser.getCurrentDirectory().getAbsolutePath());
		return result;
	}
	File getSelectedFile() {
		return selectedFile;
	}
	char getDelimiter() {
		return delimiter;
	}

	void onAction(ActionEvent e) {
		String command = e.getActionCommand();
		boolean matches = command.equals(decodeString(""));
		if (IconLoader2.flag == 0) {
			if (matches) {
				selectedFile = fileChooser.getSelectedFile();
				// The lowercased name is used only to look for a dot.
				String s = selectedFile.getName().toLowerCase();
				if (mode == MODE_SAVE) {
					// append the default extension when the name has none
					if (s.indexOf('.') == -1)
						selectedFile = new File(selectedFile.getAbsolutePath() + decodeString(""));
					result = JOptionPane.YES_OPTION;
				} else
					result = selectedFile.exists() ? JOptionPane.YES_OPTION : JOptionPane.CANCEL_OPTION;
				// The error leaves the dialog open with result NO_OPTION, so the user can pick
				// again.
				if (result == JOptionPane.CANCEL_OPTION) {
					JOptionPane.showMessageDialog(this, decodeString("") + selectedFile +
						"", decodeString(""), JOptionPane.ERROR_MESSAGE);
					selectedFile = null;
					result = JOptionPane.NO_OPTION;
					return;
				} else if (mode == MODE_SAVE) {

					// Choosing an existing file in save mode asks before overwriting; answering No
					// keeps the dialog open.
					if (selectedFile.exists()) {
						MessageFormat msg = new MessageFormat(
								decodeString(""));
						Object[] args = {selectedFile.getName()};
						int r = JOptionPane.showConfirmDialog(
							StudioApplication.getCurrentFrame(), msg.format(args),
							StudioApplication.getTitle(),
							JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE);
						if (IconLoader2.flag != 0)
					return;
					if (r == JOptionPane.NO_OPTION) {
							selectedFile = null;
							result = JOptionPane.NO_OPTION;
							return;
						}
					}
				}
				String t = delimiterField.getText();
				// The delimiter must be exactly one character outside a rejected set; for example,
				// "||" fails on length alone.
				if (t == null || t.length() != 1 || decodeString("").indexOf(t.charAt(0)) != -1) {
					JOptionPane.showMessageDialog(this, decodeString("") + t +
							"", decodeString(""), JOptionPane.ERROR_MESSAGE);
					result = JOptionPane.NO_OPTION;
					return;
				}
				// Disposing only after every check passes is what returns control to
				// showForObject.
				this.dispose();
				return;
			}
			matches = command.equals(decodeString(""));
		}
		// The cancel path clears the file and closes with NO_OPTION.
		if (matches) {
			selectedFile = null;
			result = JOptionPane.NO_OPTION;
			this.dispose();
		}
	}

	// reverses the XOR obfuscation of string literals
	private static String decodeString(String s) {
		// Each character is XORed with one of five keys picked by i % 5; for example, index 7 uses
		// 7 % 5 = 2, so key 63. Applying the method twice gives back the input.
		char[] c = s.toCharArray();
		int len = c.length;
		for (int i = 0; i < len; ++i) {
			int key;
			switch (i % 5) {
				case 0 :
					key = 99;
					break;
				case 1 :
					key = 90;
					break;
				case 2 :
					key = 63;
					break;
				case 3 :
					key = 77;
					break;
				default :
					key = 95;
					break;
			}
			c[i] = (char) (c[i] ^ key);
		}
		return new String(c);
	}
}
