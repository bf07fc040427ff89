/*
 * Connects a button to ModuleConfigDialog: every action event is passed unchanged to
 * restoreDefaults of the dialog given at construction, restoring its defaults.
 */
package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the owner.
 */
class OwnerActionListenerA implements ActionListener
{
    private final ModuleConfigDialog owner;

    OwnerActionListenerA(ModuleConfigDialog owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt)
    {
        owner.restoreDefaults(evt);
    }
}
