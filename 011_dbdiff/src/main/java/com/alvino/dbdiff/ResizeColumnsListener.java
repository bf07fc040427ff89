package com.alvino.dbdiff;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Listener that calls {@link DatabaseDiffPanel#resizeColumns()} whenever the list
 * selection changes.
 */
class ResizeColumnsListener implements ListSelectionListener {
    private final DatabaseDiffPanel dialog;

    ResizeColumnsListener(DatabaseDiffPanel dialog) {
        this.dialog = dialog;
    }

    public void valueChanged(ListSelectionEvent e) {
        dialog.resizeColumns();
    }
}
