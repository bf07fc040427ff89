/*
 * Modal dialog owned by the current studio frame that offers four space type words in a combo box.
 * OK stores the selected word and Cancel stores null. Both hide the dialog, so a caller blocked in
 * setVisible(true) can then read getSelectedType.
 */
package com.alvino.servermanager.ids11.dbspace.ui;

import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Asks which kind of space to create: the word the administration API's
 * "create" command takes (dbspace, tempdbspace, blobspace, sbspace).
 */
public class DbSpaceType extends JDialog {

	private static final String[] types = { "dbspace", "tempdbspace", "blobspace", "sbspace" };

	private final JComboBox typeCombo = new JComboBox(types);
	/**
	 * This is null until OK is pressed. Closing the window without using a button leaves the
	 * previous value in place.
	 */
	private String selectedType;

	public DbSpaceType() {
		super(StudioApplication.getCurrentFrame(), "", true);
		JButton okButton = new JButton("");
		JButton cancelButton = new JButton("");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The combo is built from a fixed non-empty array, which selects its first entry
				// by default, so a word is chosen even if the user never opens the list.
				selectedType = (String) typeCombo.getSelectedItem();
				setVisible(false);
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectedType = null;
				setVisible(false);
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);
		getContentPane().add(typeCombo, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
	}

	/** The chosen type, or null when the dialog was cancelled. */
	public String getSelectedType() {
		return selectedType;
	}
}
