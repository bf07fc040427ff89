package com.alvino.qbuild.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An action listener that delegates the action to the graph editor class,
 * passing command 1011.
 */
class CommandActionListener implements ActionListener
{
	private final GraphEditor owner;
	
	CommandActionListener(GraphEditor owner) {
		this.owner = owner;
	}
	
	/** handle the action */
	public void actionPerformed(ActionEvent e)
	{		
		// Every action is forwarded this way, whatever its source or command string.
		GraphEditor.handleCommand(owner,1011);
	}		
	
}
