package com.alvino.dbdiff;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** This class is responsible for receiving events notifying the change in table selection. */
 class SelectionChangeListener implements ListSelectionListener
{
    private final DatabaseDiffPanel table;

    SelectionChangeListener(DatabaseDiffPanel table)
    {
        this.table = table;
    }

    /** Handles the change in table selection. */
    public void valueChanged(final ListSelectionEvent evt)
    {
        table.refreshSelection ();
    }

}
