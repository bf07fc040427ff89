/*
 * Action listener that hands each event, unchanged, to saveAndClose on the ModuleConfigDialog it
 * was built with, and keeps no other state.
 */
package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the owner.
 */
class SaveConfigListener implements ActionListener
{
    private final ModuleConfigDialog owner;
    
    SaveConfigListener(ModuleConfigDialog owner)
    {
        this.owner = owner;
    }
    
	public void actionPerformed(ActionEvent evt)
	{
		owner.saveAndClose(evt);
	}
}
