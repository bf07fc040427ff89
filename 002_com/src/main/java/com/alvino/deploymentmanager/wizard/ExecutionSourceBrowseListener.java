/*
 * Passes every action event to onBrowseSource of its ExecutionWizardPage, which picks a directory
 * for the source field.
 */
package com.alvino.deploymentmanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExecutionSourceBrowseListener implements ActionListener
{
private final ExecutionWizardPage parent;

ExecutionSourceBrowseListener(ExecutionWizardPage parent_)
{
	parent = parent_;
}

public void actionPerformed( ActionEvent e )
{
	 parent.onBrowseSource(e);
}
}
