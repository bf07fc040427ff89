/*
 * Sends every list selection change to the owning ConfigPanel's onSelectionChanged method, passing
 * the event through unchanged.
 */
package com.alvino.dbdiff;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ListSelectionForwarder implements ListSelectionListener
{
    private final ConfigPanel owner;

    ListSelectionForwarder(ConfigPanel owner)
    {
        this.owner = owner;
    }

    public void valueChanged(ListSelectionEvent e)
    {
        owner.onSelectionChanged(e);
    }

}
