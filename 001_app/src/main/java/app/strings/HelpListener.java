/*
 * Action listener that hands each event, unchanged, to onCustomAction on the ModuleConfigDialog
 * passed to its constructor, and does nothing else.
 */
package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the owner.
 */
class HelpListener implements ActionListener
{
    private final ModuleConfigDialog owner;
    
    HelpListener(ModuleConfigDialog owner)
    {
        this.owner = owner;
    }
    
	public void actionPerformed(ActionEvent evt)
	{
		owner.onCustomAction(evt);
	}
}
