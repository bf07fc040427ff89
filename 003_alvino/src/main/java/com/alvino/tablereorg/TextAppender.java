package com.alvino.tablereorg;

import javax.swing.text.BadLocationException;

/**
 * When run, appends text to the end of the MessagePanel's messageArea document, reading its length
 * just before inserting.
 */
class TextAppender implements Runnable  {
    private final MessagePanel owner;
    private final String text;
    
    TextAppender(MessagePanel owner, String text) { 
	this.owner = owner;
	this.text = text;
    }
    
    public void run()	{
	int sz = owner.messageArea.getDocument().getLength();
	try {
	    owner.messageArea.getDocument().insertString(sz, text, null);
	}catch(BadLocationException x)	    { x.printStackTrace();    }
    }
}
