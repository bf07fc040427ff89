/*
 * Passes every action event unchanged to onConnect of the DatabaseSourcePage it was constructed
 * with.
 */
package com.alvino.deploymentmanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SourceServerConnectListener implements ActionListener
{
private final DatabaseSourcePage parent;

SourceServerConnectListener(DatabaseSourcePage parent_)
{
	parent = parent_;
}

public void actionPerformed( ActionEvent e )
{
	 parent.onConnect(e);
}
}
