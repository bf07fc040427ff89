/*
 * Tests a series dialog built over two bar series, one with a fixed location and one without. The
 * location check box follows the series chosen in the combo, ticked for the placed series and
 * unticked with its field disabled for the other. Clicking the box on the placed series sets that
 * series' location to null and disables the field.
 */
package com.alvino.monitor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alvino.monitor.model.MonitorModel;
import com.alvino.monitor.model.impl.BarSeries;

import java.awt.geom.Point2D;

import org.junit.Test;

/**
 * The series dialog shows whether the chosen series has a fixed location; unticking the location
 * clears it from the series.
 */
public class ConnectionDialogTest {

	@Test
	public void showsAndClearsTheLocationOfTheChosenSeries() {
		BarSeries placed = new BarSeries(3, "a", null);
		placed.setLocation(new Point2D.Double(1, 2));
		BarSeries free = new BarSeries(3, "b", null);
		// The dialog opens on index 0, the placed series, so the box starts ticked.
		ConnectionDialog dialog = new ConnectionDialog(new MonitorModel[] { placed, free });
		assertTrue(ConnectionDialog.getLocationCheckBox(dialog).isSelected());
		ConnectionDialog.getModelCombo(dialog).setSelectedIndex(1);
		assertFalse(ConnectionDialog.getLocationCheckBox(dialog).isSelected());
		assertFalse(ConnectionDialog.getLocationField(dialog).isEnabled());
		ConnectionDialog.getModelCombo(dialog).setSelectedIndex(0);
		// `doClick` unticks the box, and that change writes through to the model: afterwards
		// `placed` has no location.
		ConnectionDialog.getLocationCheckBox(dialog).doClick();
		assertNull(placed.getLocation());
		assertFalse(ConnectionDialog.getLocationField(dialog).isEnabled());
	}
}
