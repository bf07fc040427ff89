/*
 * List selection listener that calls afterInit on its ModuleConfigDialog for every selection
 * event, including events that are still adjusting; the event itself is not passed on.
 */
package app.strings;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Forwards list selection events to the owner.
 */
class OwnerSelectionListener implements ListSelectionListener
{
    private final ModuleConfigDialog owner;
    
    OwnerSelectionListener(ModuleConfigDialog owner)
    {
        this.owner = owner;
    }
    
	public void valueChanged(ListSelectionEvent e)
	{
		owner.afterInit();
	}
}
