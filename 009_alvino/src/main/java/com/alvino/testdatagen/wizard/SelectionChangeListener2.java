/*
 * On every list selection change, calls the static DataEntryPage.updateSelection with the page
 * given at construction and false, ignoring the event itself.
 */
package com.alvino.testdatagen.wizard;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionChangeListener2 implements ListSelectionListener {
    SelectionChangeListener2(final DataEntryPage caller) {
        this.page = caller;
    }

    public void valueChanged(final ListSelectionEvent event) {
        DataEntryPage.updateSelection(this.page, false);
    }

    private final DataEntryPage page;
}
