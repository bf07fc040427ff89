package com.alvino.regraph;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorActionListener2 implements ActionListener
{	
	private final DatabaseTree target;
	
EditorActionListener2(DatabaseTree target)
{
	super();
	this.target = target;
}

/**
 * delegate actionPerformed method.
 */
public void actionPerformed(ActionEvent e)
{
	target.editorAction2Performed(e);
}
}
