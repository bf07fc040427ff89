package com.alvino.regraph;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorCommandListener
implements ActionListener
{
	private final DatabaseTree owner;
	
	EditorCommandListener(DatabaseTree owner)
	{
		this.owner = owner;
	}
	
	// overridden methods of ActionListener
	public void actionPerformed(ActionEvent event) 
	{
		DatabaseTree.performCommand(owner);
	}
}
