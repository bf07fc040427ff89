/*
 * Connects a button to ModuleTab: every action event is passed unchanged to onAddRow of the tab
 * given at construction.
 */
package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the owner.
 */
class ControlPanelApplyListener implements ActionListener
{
    private final ModuleTab owner;

    ControlPanelApplyListener(ModuleTab owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt)
    {
        owner.onAddRow(evt);
    }
}
