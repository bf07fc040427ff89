/*
 * Resizes the source record's items to the number in the length field and refreshes the view,
 * skipping both when the count already matches.
 */
package com.alvino.hpl.wizard;

import com.alvino.ifxstudio.dbtools.ConfigRow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Length change → resize items
class SpinnerValueListener implements ActionListener {

    private final ColumnSelectionPage panel;

    SpinnerValueListener(ColumnSelectionPage panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        try {
            // The field value must be an Integer for this unboxing cast.
            int newCount = (int) panel.lengthField.getValue();
            ConfigRow cfg = ColumnSelectionPage.currentRowOf(panel);
            // Example: with 4 items and a field value of 4, this returns without resizing or
            // refreshing.
            if (cfg.getTableDefinition().getSourceRef().itemCount() == newCount) return;
            cfg.getTableDefinition().getSourceRef().resizeItems(newCount);
            ColumnSelectionPage.refreshViewOf(panel);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
    }
}
