/*
 * Forwards every list selection change event, unchanged, to the stored EntryEditorDialog through
 * its onSelectionChanged method.
 */
package com.alvino.loadtest;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionListener implements ListSelectionListener {
    EntryEditorDialog adaptee;

    SelectionListener(EntryEditorDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void valueChanged(ListSelectionEvent e) {
        adaptee.onSelectionChanged(e);
    }
}
