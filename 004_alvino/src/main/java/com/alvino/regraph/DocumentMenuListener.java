/*
 * Passes each action event from a menu item, unchanged, to handleAction of the owning
 * DatabaseTree.
 */
package com.alvino.regraph;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DocumentMenuListener implements ActionListener{

	private final DatabaseTree owner;
	
	DocumentMenuListener(DatabaseTree owner){
		this.owner = owner;
	};
	
	//overridden methods of ActionListener
	public void actionPerformed(ActionEvent event){
		owner.handleAction(event);
	}
}
