/*
 * Change listener that passes every ChangeEvent it receives to onTabChanged on the
 * ModuleConfigDialog given at construction, and does nothing else.
 */
package app.strings;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards change events to the owner.
 */
class OwnerChangeListener implements ChangeListener
{
    private final ModuleConfigDialog owner;
    
    OwnerChangeListener(ModuleConfigDialog owner)
    {
        this.owner = owner;
    }
    
	public void stateChanged(ChangeEvent e)
	{
		owner.onTabChanged(e);
	}
}
