package com.alvino.dbdiff;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Listener that calls {@link DiffDialog#resizeColumns()} whenever the list
 * selection changes.
 */
class SelectionListener2 implements ListSelectionListener {
    private final DiffDialog dialog;

    SelectionListener2(DiffDialog dialog) {
        this.dialog = dialog;
    }

    public void valueChanged(ListSelectionEvent e) {
        dialog.resizeColumns();
    }
}
