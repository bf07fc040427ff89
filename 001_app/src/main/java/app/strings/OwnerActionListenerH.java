/*
 * Connects a button to ModuleConfigDialog: every action event is passed unchanged to openDocument
 * of the dialog given at construction.
 */
package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the owner.
 */
class OwnerActionListenerH implements ActionListener
{
    private final ModuleConfigDialog owner;

    OwnerActionListenerH(ModuleConfigDialog owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt)
    {
        owner.openDocument(evt);
    }
}
