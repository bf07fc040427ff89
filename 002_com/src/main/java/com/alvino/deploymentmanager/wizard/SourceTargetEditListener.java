/*
 * Passes every action event unchanged to onTargetEdited of the DatabaseSourcePage it was
 * constructed with.
 */
package com.alvino.deploymentmanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SourceTargetEditListener implements ActionListener
{
private final DatabaseSourcePage parent;

SourceTargetEditListener(DatabaseSourcePage parent_)
{
	parent = parent_;
}

public void actionPerformed( ActionEvent e )
{
	 parent.onTargetEdited(e);
}
}
