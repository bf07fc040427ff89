/*
 * Passes every action event unchanged to onSourceChanged of the DatabaseSourcePage it was
 * constructed with.
 */
package com.alvino.deploymentmanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SourceChangeListener implements ActionListener
{
private final DatabaseSourcePage parent;

SourceChangeListener(DatabaseSourcePage parent_)
{
	parent = parent_;
}

public void actionPerformed( ActionEvent e )
{
	 parent.onSourceChanged(e);
}
}
