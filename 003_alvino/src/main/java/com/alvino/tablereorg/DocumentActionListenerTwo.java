/*
 * Forwards each action event unchanged to ReorgDocument.handleActionTwo, so the document's handler
 * can be attached as an ActionListener.
 */
package com.alvino.tablereorg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DocumentActionListenerTwo implements ActionListener
{
	private final ReorgDocument document;
	
	DocumentActionListenerTwo(ReorgDocument document)
	{
		this.document = document;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		document.handleActionTwo(e);
	}
}
