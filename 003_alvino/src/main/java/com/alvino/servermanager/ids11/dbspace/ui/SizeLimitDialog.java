/*
 * A modal dialog on the studio's current frame that takes a size limit as a value in a spin field
 * and a unit from a combo box, and has one dismiss button. Unit changes go to a SizeUnitListener,
 * and the dismiss button goes to a DismissListener. Both listeners are built with this dialog and
 * can reach its private fields through the two static getters.
 */
package com.alvino.servermanager.ids11.dbspace.ui;

import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.SpinEditField;
import com.alvino.servermanager.ids11.dbspace.DbSpaceInfo;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Sets a space's size limit: a value and its unit, either a share of the
 * space (at most 100) or an absolute size (UNLIMITED).
 */
public class SizeLimitDialog extends JDialog {

	private final JComboBox unitCombo = new JComboBox(new Object[] { DbSpaceInfo.DEFAULT, DbSpaceInfo.UNLIMITED });
	private final SpinEditField valueModel = new SpinEditField();

	public SizeLimitDialog() {
		super(StudioApplication.getCurrentFrame(), "", true);
		JButton dismissButton = new JButton("");
		dismissButton.addActionListener(new DismissListener(this));
		SizeUnitListener unitListener = new SizeUnitListener(this);
		unitCombo.addActionListener(unitListener);
		// The listener is run once by hand, with a null event, so its unit handling also covers
		// the initial selection; the listener must therefore accept a null event.
		unitListener.actionPerformed(null);
		JPanel fields = new JPanel(new FlowLayout(FlowLayout.LEFT));
		fields.add(valueModel);
		fields.add(unitCombo);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(dismissButton);
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
	}

	/**
	 * These are static and package-level so that listeners in this package, which are handed the
	 * dialog, can reach its private fields.
	 */
	static JComboBox getUnitCombo(SizeLimitDialog dialog) {
		return dialog.unitCombo;
	}

	static SpinEditField getValueModel(SizeLimitDialog dialog) {
		return dialog.valueModel;
	}
}
