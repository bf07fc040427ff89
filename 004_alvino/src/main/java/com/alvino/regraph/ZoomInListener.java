/*
 * Forwards each action event, unchanged, to zoomIn of the target DatabaseTree, for any button or
 * menu item.
 */
package com.alvino.regraph;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ZoomInListener implements ActionListener
{	
	private final DatabaseTree target;
	
ZoomInListener(DatabaseTree target)
{
	super();
	this.target = target;
}

/**
 * delegate actionPerformed method.
 */
public void actionPerformed(ActionEvent e)
{
	target.zoomIn(e);
}
}
