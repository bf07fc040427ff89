/*
 * Tree selection listener that calls loadSelection on its ModuleConfigDialog for every selection
 * change; the changed paths in the event are not passed on.
 */
package app.strings;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Forwards tree selection events to the owner.
 */
class OwnerTreeSelectionListener implements TreeSelectionListener
{
    private final ModuleConfigDialog owner;
    
    OwnerTreeSelectionListener(ModuleConfigDialog owner)
    {
        this.owner = owner;
    }
    
	public void valueChanged(TreeSelectionEvent e)
	{
		owner.loadSelection();
	}
}
