/*
 * Forwards an action event to the owner's executeAction, using the StudioAction taken from the
 * event's source.
 */
package com.alvino.regraph;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.action.StudioActionContainer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StudioActionListener implements ActionListener 
{
	private final DatabaseTree owner;

	StudioActionListener(DatabaseTree owner) 
	{
		super();
		this.owner = owner;
	}

	public void actionPerformed(final ActionEvent e) 
	{		
		StudioAction action = null;
	
		try 
		{
			// A source that is not a StudioActionContainer raises ClassCastException here, and the
			// handler then ends without executing anything.
			action = ((StudioActionContainer)e.getSource()).getStudioAction();
		} 
		// The event source may not provide a studio action.
		catch(Exception ex) 
		{
			return;
		}
		
		owner.executeAction(action);		
	}
}
