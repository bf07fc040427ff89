/*
 * Reacts to every action event by asking the object selection panel to refresh its selection; the
 * event itself is ignored.
 */
package com.alvino.monitor.diff.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshButtonListener implements ActionListener {

    private final ObjectSelectionPanel _this;

    RefreshButtonListener(ObjectSelectionPanel panel) {
            _this = panel;
    }

    public void actionPerformed(ActionEvent e) {
            _this.refreshSelection();
    }
}
