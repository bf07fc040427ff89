/*
 * Passes every action event unchanged to onBrowseFile of its ExecutionWizardPage, which lets the
 * user pick the output file.
 */
package com.alvino.deploymentmanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExecutionFileBrowseListener implements ActionListener
{
private final ExecutionWizardPage parent;

ExecutionFileBrowseListener(ExecutionWizardPage parent_)
{
	parent = parent_;
}

public void actionPerformed( ActionEvent e )
{
	 parent.onBrowseFile(e);
}
}
