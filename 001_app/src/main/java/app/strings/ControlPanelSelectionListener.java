/*
 * Connects a list to ModuleTab: every selection change calls onRowSelected of the tab given at
 * construction, without passing the event on.
 */
package app.strings;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Forwards list selection events to the owner.
 */
class ControlPanelSelectionListener implements ListSelectionListener
{
    private final ModuleTab owner;

    ControlPanelSelectionListener(ModuleTab owner)
    {
        this.owner = owner;
    }

    public void valueChanged(ListSelectionEvent e)
    {
        owner.onRowSelected();
    }
}
