/*
 * Forwards menu-item clicks to the diagram: takes the studio action carried by the event's source
 * and hands it to the owning view's performAction.
 */
package com.alvino.regraph;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.action.StudioActionContainer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DiagramActionListener
implements ActionListener
{
	private final DiagramView owner;
	
	DiagramActionListener(DiagramView owner)
	{
		this.owner = owner;
	}
	
	// overridden methods of ActionListener
	public void actionPerformed(ActionEvent event)
	{
		StudioAction sa = null;
		
		try
		{
			Object source = event.getSource();
			          sa = ((StudioActionContainer)source).getStudioAction();
		}
		catch (Exception e)
		{
			// The click does nothing when the source is not a StudioActionContainer or fails to
			// give its action.
			return;
		}
		
		this.owner.performAction(sa);
	}
}
