/*
 * Reacts to every list selection change by calling selectionChanged on the owning SelectionPanel;
 * the event object itself is not passed on.
 */
package com.alvino.monitor.diff.wizard;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionForwardingListener implements ListSelectionListener
{
    private final SelectionPanel owner;

    SelectionForwardingListener( SelectionPanel owner )
    {
        this.owner = owner;
    }

    public void valueChanged( ListSelectionEvent event )
    {
        owner.selectionChanged();
    }
}
