/*
 * Connects a button to ModuleTab: every action event is passed unchanged to onSaveAll of the tab
 * given at construction.
 */
package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the owner.
 */
class ControlPanelCloseListener implements ActionListener
{
    private final ModuleTab owner;

    ControlPanelCloseListener(ModuleTab owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt)
    {
        owner.onSaveAll(evt);
    }
}
