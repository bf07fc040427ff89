package com.alvino.servermanager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * SelectAllTextAction
 */
class SelectAllTextAction extends AbstractAction
{
	private final Browser owner;
	
	/**
	 * Create new action
	 * @param aBrowser owning browser
	 */
	/* package */ SelectAllTextAction(Browser aBrowser)
	{
		super();
		owner = aBrowser;
	}
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e)
	{
		owner.textArea.select (0,owner.textArea.getText ().length ());
	}
}
