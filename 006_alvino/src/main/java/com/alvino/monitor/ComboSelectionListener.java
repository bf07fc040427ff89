/*
 * Keeps the connection dialog's unit combo and location fields in step with the MonitorModel
 * chosen in its model combo. On each selection it reads the model's unit and location, reaching
 * the dialog's widgets through ConnectionDialog's static accessors. It adds the unit to the unit
 * combo if it is missing, selects it, and then either fills the location field or clears and
 * disables it.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;

import javax.swing.DefaultComboBoxModel;

import com.alvino.monitor.model.MonitorModel;
import com.alvino.monitor.util.ColorUtil;

class ComboSelectionListener implements ActionListener {

	private final ConnectionDialog owner;

	ComboSelectionListener(ConnectionDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {

		Object selected = ConnectionDialog.getModelCombo(owner).getSelectedItem();

		// A selection that is not a MonitorModel, including null, is ignored unless
		// AppSettings.debug is set.
		if (!AppSettings.debug
				&& !(selected instanceof MonitorModel))
			return;

		MonitorModel model = (MonitorModel) selected;
		String unit = model.getUnit();

		int index = ((DefaultComboBoxModel) ConnectionDialog.getUnitCombo(owner).getModel())
				.getIndexOf(unit);

		if (!AppSettings.debug) {

			if (index == -1) {

				final DefaultComboBoxModel comboModel = (DefaultComboBoxModel) ConnectionDialog
						.getUnitCombo(owner).getModel();
				// A missing unit is inserted before the combo's last entry rather than appended;
				// with three entries, for example, it lands at index 2.
				comboModel.insertElementAt(unit, comboModel.getSize() - 1);
			}

			ConnectionDialog.getUnitCombo(owner).setSelectedItem(model.getUnit());
		}

		Point2D location = model.getLocation();
		if (!AppSettings.debug) {

			// With a location, the checkbox is ticked, the field enabled and the point shown as
			// text from ColorUtil.pointToString, and the method returns; without one, the box is
			// cleared, the field disabled and its text blanked.
			if (location != null) {

				ConnectionDialog.getLocationCheckBox(owner).setSelected(true);
				ConnectionDialog.getLocationField(owner).setEnabled(true);
				ConnectionDialog.getLocationField(owner).setText(ColorUtil.pointToString(location));
				return;
			}

			ConnectionDialog.getLocationCheckBox(owner).setSelected(false);
			ConnectionDialog.getLocationField(owner).setEnabled(false);
		}
		ConnectionDialog.getLocationField(owner).setText("");
	}
}
