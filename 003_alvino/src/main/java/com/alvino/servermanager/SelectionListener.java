/*
 * On every list selection change, adjusting events included, calls the owning panel's
 * updateSelectedTable.
 */
package com.alvino.servermanager;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionListener implements ListSelectionListener {
    private final ServerManagerPanel owner;

    SelectionListener(ServerManagerPanel owner) {
        this.owner = owner;
    }

    public void valueChanged(ListSelectionEvent e) {
        owner.updateSelectedTable();
    }
}
