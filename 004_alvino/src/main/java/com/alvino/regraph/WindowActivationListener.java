/*
 * Handles only window activation, passing the owning EditorWindow and the event to
 * EditorWindow.handleWindowActivated; all other window events keep WindowAdapter's empty defaults.
 */
package com.alvino.regraph;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowActivationListener extends WindowAdapter
{	
	private final EditorWindow owner;
	
WindowActivationListener(EditorWindow owner)
{
	super();
	this.owner = owner;
}

/** Forwards the activation to the owning window. */
public void windowActivated(WindowEvent e)
{
	EditorWindow.handleWindowActivated(owner, e);
}
}
