/*
 * Forwards each action event, unchanged, to zoomOut of the target DatabaseTree, for any button or
 * menu item.
 */
package com.alvino.regraph;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ZoomOutListener implements ActionListener
{	
	private final DatabaseTree target;
	
ZoomOutListener(DatabaseTree target)
{
	super();
	this.target = target;
}

/**
 * delegate actionPerformed method.
 */
public void actionPerformed(ActionEvent e)
{
	target.zoomOut(e);
}
}
