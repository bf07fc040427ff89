/*
 * Dialog that shows a block of text in a scrolling text area, with a label above it and a Close
 * button below. The static show method builds a modal instance over the current studio frame and
 * copies the StringBuffer's contents into the text area. It then blocks in setVisible until the
 * dialog is hidden, which onClose does.
 */
package com.alvino.loadtest;

import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.SSJEDialog;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class TextViewerDialog extends SSJEDialog {

	JPanel panel = new JPanel();
	GridBagLayout layout = new GridBagLayout();
	JButton closeButton = new JButton();
	JLabel label = new JLabel();
	JScrollPane scrollPane = new JScrollPane();
	JTextArea textArea = new JTextArea();

	/**
	 * Constructs the dialog.
	 */
	public TextViewerDialog(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		// Errors while building the controls are printed and swallowed, so construction still
		// completes.
		try {
			initComponents();
			pack();
			setLocationRelativeTo(null);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	public TextViewerDialog() {
		// Has no owner frame and is modeless, unlike the instance that show creates.
		this(null, "", false);
	}


	//============================= initialization =============================

	/**Creates all controls and manages layouts between them.
	*@exception Exception 
	*/
	void initComponents() throws Exception {
		//----- main panel -----
		panel.setLayout(layout);
		closeButton.setText(decodeText(""));
		closeButton.addActionListener(new TextViewerDialogCloseListener(this));
		label.setText(decodeText(""));
		textArea.setText(decodeText(""));
		// pack sizes the dialog from the 600x400 preferred size, and 300x200 is the minimum the
		// layout will request.
		panel.setMinimumSize(new Dimension(300, 200));
		panel.setPreferredSize(new Dimension(600, 400));
		getContentPane().add(panel);
		// Grid rows 0, 2 and 3 hold the label, scroll pane and button, with row 1 unused; only the
		// scroll pane has weight, so it takes all extra space when the dialog is resized.
		panel.add(closeButton, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 8, 8, 8), 0, 0));
		panel.add(label, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(8, 8, 8, 8), 0, 0));
		panel.add(scrollPane, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 8, 8, 8), 0, 0));
		scrollPane.getViewport().add(textArea, null);
	}

	//============================= static methods ==================================

	/**
	 * Shows the given text in a modal dialog.
	 */
	public static void show(StringBuffer text) {
		TextViewerDialog dialog = new TextViewerDialog(StudioApplication.getCurrentFrame(), decodeText(""), true);
		// A null text throws NullPointerException here, before the dialog appears.
		dialog.textArea.setText(text.toString());
		// Because the dialog is modal, this call returns only after the dialog is hidden.
		dialog.setVisible(true);
	}

	//============================= event handling =============================

	/**Hides the dialog.
	* @param e user's action object
	*/
	void onClose(ActionEvent e) {
		setVisible(false);
	}

	/**
	 * Decodes an obfuscated string literal.
	 */
	private static String decodeText(String s) {
		// Uses the same index-mod-5 XOR scheme as the other dialogs with its own five-entry key;
		// for example, index 5 wraps back to xor[0] = 38.
		final char xor[]={38, 118, 4, 35, 80};
		char[] buf=s.toCharArray();
		int size=buf.length;
		int i=0;
		while (i<size) {
			buf[i]^=xor[i%5];
			i++;
		}
		return new String(buf);
	}

}
