/*
 * Forwards each action event unchanged to ReorgDocument.handleActionFour, so the document's
 * handler can be attached as an ActionListener.
 */
package com.alvino.tablereorg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DocumentActionListenerFour implements ActionListener
{
	private final ReorgDocument document;
	
	DocumentActionListenerFour(ReorgDocument document)
	{
		this.document = document;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		document.handleActionFour(e);
	}
}
