package com.alvino.monitor;

import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.SSJEDialog;
import com.alvino.monitor.model.MonitorModel;
import com.alvino.monitor.util.ColorUtil;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.geom.Point2D;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Shows the series of a chart one at a time: the one chosen in the model list, with its unit and,
 * when it has one, the fixed location it is drawn at. A location typed in is set on the series
 * when the field loses the focus; unticking the location clears it.
 */
class ConnectionDialog extends SSJEDialog {

	private final JComboBox modelCombo;
	private final JComboBox unitCombo;
	private final JCheckBox locationCheckBox = new JCheckBox("");
	private final JTextField locationField = new JTextField(12);

	ConnectionDialog(MonitorModel[] models) {
		super(StudioApplication.getCurrentFrame(), true);
		modelCombo = new JComboBox(models);
		DefaultComboBoxModel units = new DefaultComboBoxModel(ColorUtil.colorKeys);
		units.addElement("");
		unitCombo = new JComboBox(units);
		unitCombo.setEnabled(false);
		locationField.setEnabled(false);
		modelCombo.addActionListener(new ComboSelectionListener(this));
		locationCheckBox.addActionListener(new ShapeSelectionListener(this));
		locationField.addFocusListener(new LocationFieldFocusListener(this));
		getContentPane().setLayout(new GridBagLayout());
		add(new JLabel(""), 0, 0);
		add(modelCombo, 1, 0);
		add(new JLabel(""), 0, 1);
		add(unitCombo, 1, 1);
		add(locationCheckBox, 0, 2);
		add(locationField, 1, 2);
		pack();
		if (models.length > 0)
			modelCombo.setSelectedIndex(0);
	}

	private void add(java.awt.Component component, int x, int y) {
		getContentPane().add(component, new GridBagConstraints(x, y, 1, 1, x, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
	}

	static Point2D parseLocation(ConnectionDialog dialog, String text) {
		return ColorUtil.parsePoint(text);
	}

	static JComboBox getModelCombo(ConnectionDialog dialog) {
		return dialog.modelCombo;
	}

	static JComboBox getUnitCombo(ConnectionDialog dialog) {
		return dialog.unitCombo;
	}

	static JCheckBox getLocationCheckBox(ConnectionDialog dialog) {
		return dialog.locationCheckBox;
	}

	static JTextField getLocationField(ConnectionDialog dialog) {
		return dialog.locationField;
	}
}
