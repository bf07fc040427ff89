/*
 * Action listener that hands each event, unchanged, to deselectAllRows on the ModuleConfigDialog
 * it was built with, and keeps no other state.
 */
package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the owner.
 */
class DeselectAllListener implements ActionListener
{
    private final ModuleConfigDialog owner;
    
    DeselectAllListener(ModuleConfigDialog owner)
    {
        this.owner = owner;
    }
    
	public void actionPerformed(ActionEvent evt)
	{
		owner.deselectAllRows(evt);
	}
}
