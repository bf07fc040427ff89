/*
 * Forwards each action event unchanged to ReorgDocument.handleActionOne, so the document's handler
 * can be attached as an ActionListener.
 */
package com.alvino.tablereorg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DocumentActionListenerOne implements ActionListener
{
	private final ReorgDocument document;
	
	DocumentActionListenerOne(ReorgDocument document)
	{
		this.document = document;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		document.handleActionOne(e);
	}
}
