/*
 * Builds and shows a settings dialog for an array of DatabaseObjects and an index, owned by a
 * ReferenceViewPanel. The constructor does the layout, sizes the dialog from the SettingsPanel,
 * wires the button listeners and makes the dialog visible last. ConfirmListener gets the dialog
 * itself, and the static accessors let listeners reach its panel, objects, index and owner.
 */
package com.alvino.regraph;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.util.SSJEDialog;
import com.alvino.regraph.util.SettingsPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

class SettingsDialog extends SSJEDialog {

	private static final String title;

	JButton confirmButton;
	JButton cancelButton;
	JButton helpButton;

	private DatabaseObject[] objects;
	private int index;

	private SettingsPanel contentPanel;

	private final ReferenceViewPanel owner;

	private static String[] labels;

	SettingsDialog(ReferenceViewPanel owner, DatabaseObject[] objects,
			int index) {
		// The owner's window ancestor is cast to Frame, so the owner must sit inside a Frame.
		super((Frame) (SwingUtilities.getWindowAncestor(owner)));
		this.owner = owner;
		this.objects = objects;
		this.index = index;
		confirmButton = new JButton(labels[1]);
		cancelButton = new JButton(labels[0]);
		helpButton = new JButton(labels[3]);
		setTitle(title);
		contentPanel = new SettingsPanel();

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(contentPanel);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(confirmButton);
		buttonPanel.add(cancelButton);

		// labels[2] is the BorderLayout constraint, so its value decides where the button row
		// goes; an unrecognized value makes add throw IllegalArgumentException.
		getContentPane().add(labels[2], buttonPanel);

		final Dimension pDim = contentPanel.getPreferredSize();
		// Adds 70 pixels each way to the panel's preferred size, so a 400 by 300 panel gives a 470
		// by 370 dialog.
		setSize(new Dimension((int) (pDim.getWidth()) + 70,
				(int) (pDim.getHeight()) + 70));
		setLocationRelativeTo((Frame) (SwingUtilities.getWindowAncestor(owner)));
		// Listeners are attached before setVisible so the buttons respond as soon as the dialog
		// appears.
		addListeners();
		setVisible(true);
	}

	private void addListeners() {
		confirmButton.addActionListener(new ConfirmListener(this));

		// Cancel gets two listeners: one hides the dialog and the other does nothing.
		cancelButton.addActionListener(new HideDialogListener(this));

		cancelButton.addActionListener(new NullActionListener(this));
	}

	static {
		// title and labels are set when the class loads, before any constructor reads them.
		title = decodeString("".toCharArray());
		String LABEL_0 = decodeString("".toCharArray());
		String LABEL_1 = decodeString("".toCharArray());
		String LABEL_2 = decodeString("".toCharArray());
		String LABEL_3 = decodeString("".toCharArray());

		labels = new String[] { LABEL_0, LABEL_1, LABEL_2, LABEL_3 };
	}

	/**
	 * Uses the same in-place XOR by index mod 5 as DatabaseNodeExtension, but with its own five
	 * keys, and interns the result.
	 */
	private static String decodeString(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			switch (i % 5) {
			case 0:
				chars[i] = (char) (chars[i] ^ 61);
				break;
			case 1:
				chars[i] = (char) (chars[i] ^ 74);
				break;
			case 2:
				chars[i] = (char) (chars[i] ^ 83);
				break;
			case 3:
				chars[i] = (char) (chars[i] ^ 120);
				break;
			default:
				chars[i] = (char) (chars[i] ^ 96);
				break;
			}
		}
		return new String(chars).intern();
	}

	/**
	 * @return the content panel
	 */
	static SettingsPanel getContentPanel(SettingsDialog dialog) {
		return dialog.contentPanel;
	}

	/**
	 * @return the objects
	 */
	static DatabaseObject[] getObjects(SettingsDialog dialog) {
		return dialog.objects;
	}

	/**
	 * @return the index
	 */
	static int getIndex(SettingsDialog dialog) {
		return dialog.index;
	}

	/**
	 * @return the owner
	 */
	static ReferenceViewPanel getOwner(SettingsDialog dialog) {
		return dialog.owner;
	}
}
