/*
 * Forwards each action event unchanged to ReorgDocument.handleActionThree, so the document's
 * handler can be attached as an ActionListener.
 */
package com.alvino.tablereorg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DocumentActionListenerThree implements ActionListener
{
	private final ReorgDocument document;
	
	DocumentActionListenerThree(ReorgDocument document)
	{
		this.document = document;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		document.handleActionThree(e);
	}
}
