/*
 * Forwards every action event it receives to the DataEntryPage given at construction by calling
 * its handleFilter method with that event.
 */
package com.alvino.testdatagen.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FilterActionListener implements ActionListener {
    FilterActionListener(final DataEntryPage caller) {
        this.page = caller;
    }

    public void actionPerformed(final ActionEvent event) {
        page.handleFilter(event);
    }

    private final DataEntryPage page;
}
