package com.alvino.dbdiff.datadiff.outdif.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The cancel button of a progress panel: turned off, it asks the panel's controller to stop. */
class CancelButtonListener implements ActionListener {
    private final ProgressPanel panel;

    CancelButtonListener(ProgressPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        ProgressPanel.getCancelButton(panel).setEnabled(false);
        ProgressPanel.getController(panel).cancel();
    }
}
