package com.alvino.regraph;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorActionListener3 implements ActionListener
{	
	private final DatabaseTree target;
	
EditorActionListener3(DatabaseTree target)
{
	super();
	this.target = target;
}

/**
 * delegate actionPerformed method.
 */
public void actionPerformed(ActionEvent e)
{
	target.editorAction3Performed(e);
}
}
