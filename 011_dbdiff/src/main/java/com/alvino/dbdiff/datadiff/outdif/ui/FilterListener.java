package com.alvino.dbdiff.datadiff.outdif.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows all or only the differing fields of the selected row.
 */
class FilterListener implements ActionListener {
    private final DiffPanel panel;

    FilterListener(DiffPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        DiffFrame.showSelectedRow(panel);
    }
}
