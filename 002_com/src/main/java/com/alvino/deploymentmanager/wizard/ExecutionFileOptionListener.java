/*
 * Passes every action event unchanged to onFileOptionChanged of its ExecutionWizardPage, which
 * enables either the source row or the file row.
 */
package com.alvino.deploymentmanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExecutionFileOptionListener implements ActionListener
{
private final ExecutionWizardPage parent;

ExecutionFileOptionListener(ExecutionWizardPage parent_)
{
	parent = parent_;
}

public void actionPerformed( ActionEvent e )
{
	 parent.onFileOptionChanged(e);
}
}
