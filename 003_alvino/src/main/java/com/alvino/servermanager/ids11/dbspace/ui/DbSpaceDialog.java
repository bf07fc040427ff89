package com.alvino.servermanager.ids11.dbspace.ui;

import com.alvino.ifxstudio.util.SpinEditField;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;

/**
 * The dialog that the package's dbspace listeners serve: a space type, a size
 * and a log size with their units, a limit switch with its fields, and help.
 * Only the fields and accessors its listeners call; nothing in the program
 * creates such a dialog.
 */
abstract class DbSpaceDialog extends JDialog {

	protected JComboBox dbTypeCombo;
	protected JComponent sizePanel;
	protected JComboBox sizeUnitCombo;
	protected SpinEditField sizeSpinner;
	protected JComponent logPanel;
	protected JComboBox logUnitCombo;
	protected SpinEditField logSpinner;
	protected JCheckBox limitCheckBox;
	protected JComponent limitField;
	protected JComponent unitField;
	protected Component helpParent;
	protected String helpTopic;

	static JComboBox getDbTypeCombo(DbSpaceDialog dialog) {
		return dialog.dbTypeCombo;
	}

	static JComponent getSizePanel(DbSpaceDialog dialog) {
		return dialog.sizePanel;
	}

	static JComboBox getSizeUnitCombo(DbSpaceDialog dialog) {
		return dialog.sizeUnitCombo;
	}

	static SpinEditField getSizeSpinner(DbSpaceDialog dialog) {
		return dialog.sizeSpinner;
	}

	static JComponent getLogPanel(DbSpaceDialog dialog) {
		return dialog.logPanel;
	}

	static JComboBox getLogUnitCombo(DbSpaceDialog dialog) {
		return dialog.logUnitCombo;
	}

	static SpinEditField getLogSpinner(DbSpaceDialog dialog) {
		return dialog.logSpinner;
	}

	static JCheckBox getLimitCheckBox(DbSpaceDialog dialog) {
		return dialog.limitCheckBox;
	}

	static JComponent getLimitField(DbSpaceDialog dialog) {
		return dialog.limitField;
	}

	static JComponent getUnitField(DbSpaceDialog dialog) {
		return dialog.unitField;
	}

	static Component getHelpParent(DbSpaceDialog dialog) {
		return dialog.helpParent;
	}

	static String getHelpTopic(DbSpaceDialog dialog) {
		return dialog.helpTopic;
	}
}
