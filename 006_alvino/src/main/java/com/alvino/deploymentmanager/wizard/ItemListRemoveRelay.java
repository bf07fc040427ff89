package com.alvino.deploymentmanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class relays remove action events through to the item list page.
 */
class ItemListRemoveRelay implements ActionListener
{
	/** The handler */
	private final ItemListPage handler;
	
	/** Constructor */
	ItemListRemoveRelay(ItemListPage handler)
	{
		this.handler = handler;
	}
	
	/** 
	 * ActionEvent handler.
	 * 
	 * @param e ActionEvent
	 */
	public void actionPerformed(ActionEvent e)
	{
		this.handler.onRemove(e);
	}
}
