/*
 * Passes every action event unchanged to onBrowse of the DatabaseSourcePage it was constructed
 * with.
 */
package com.alvino.deploymentmanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SourceBrowseListener implements ActionListener
{
private final DatabaseSourcePage parent;

SourceBrowseListener(DatabaseSourcePage parent_)
{
	parent = parent_;
}

public void actionPerformed( ActionEvent e )
{
	 parent.onBrowse(e);
}
}
