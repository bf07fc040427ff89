/*
 * Copies the location typed into a ConnectionDialog onto the MonitorModel selected in its model
 * combo when the location field loses focus, but only while the location check box is ticked.
 */
package com.alvino.monitor;

import com.alvino.monitor.model.MonitorModel;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.geom.Point2D;

import javax.swing.JOptionPane;

class LocationFieldFocusListener implements FocusListener {
    LocationFieldFocusListener(ConnectionDialog d) {
        this.owner = d;
    }

    private final ConnectionDialog owner;

    public void focusLost(FocusEvent e) {
        //convert the text from the text field to a location
        //then set it on the selected model
        String text = ConnectionDialog.getLocationField(owner).getText();
        if (!ConnectionDialog.getLocationCheckBox(owner).isSelected())
            return;

        try {
            Point2D location = ConnectionDialog.parseLocation(owner, text);
            Object selected = ConnectionDialog.getModelCombo(owner).getSelectedItem();
            // A selection that is not a MonitorModel, including the null of an empty combo, gets
            // no location and raises no message.
            if (selected instanceof MonitorModel) {
                ((MonitorModel) selected).setLocation(location);
            }
        } catch (Exception exc) {
            // Any exception from parsing the text or setting the location is shown with its
            // message, and focus returns to the dialog.
            JOptionPane.showMessageDialog(owner, exc.getMessage());
            owner.requestFocus();
            return;
        }
    }

    public void focusGained(FocusEvent e) {
    }

}
