package com.alvino.regraph;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorActionListener implements ActionListener
{	
	private final DatabaseTree target;
	
EditorActionListener(DatabaseTree target)
{
	super();
	this.target = target;
}

/**
 * delegate actionPerformed method.
 */
public void actionPerformed(ActionEvent e)
{
	target.editorActionPerformed(e);
}
}
