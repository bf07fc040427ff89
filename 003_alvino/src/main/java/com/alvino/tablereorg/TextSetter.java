package com.alvino.tablereorg;

/**
 * When run, replaces the text of the MessagePanel's statusField with the given string.
 */
class TextSetter implements Runnable    {
    private final MessagePanel owner;
    private final String text;
    
    TextSetter(MessagePanel owner, String text)     {
	this.owner = owner;
	this.text = text;
    }
    
    public void run()   {
	owner.statusField.setText(text);
    }
}
