/*
 * A ListSelectionListener that calls EntryTablePanel.handleEdit on each selection change.
 */
package com.alvino.monitor;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionChangeListener implements ListSelectionListener {

    private final EntryTablePanel table;

    SelectionChangeListener( EntryTablePanel table )
    {
        this.table = table;
    }

    /**
     * Nothing checks getValueIsAdjusting, so intermediate events during a drag also reach
     * handleEdit.
     */
    public void valueChanged( ListSelectionEvent event )
    {
        EntryTablePanel.handleEdit( this.table );
    }
}
