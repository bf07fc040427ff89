/*
 * Passes every action event unchanged to updateEnabledState of the DatabaseSourcePage it was
 * constructed with.
 */
package com.alvino.deploymentmanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SourceEnabledStateListener implements ActionListener
{
private final DatabaseSourcePage parent;

SourceEnabledStateListener(DatabaseSourcePage parent_)
{
	parent = parent_;
}

public void actionPerformed( ActionEvent e )
{
	 parent.updateEnabledState(e);
}
}
