/*
 * Passes every action event unchanged to onOpenScript of its ExecutionWizardPage, which opens the
 * output file in a desktop application.
 */
package com.alvino.deploymentmanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExecutionScriptOpenListener implements ActionListener
{
private final ExecutionWizardPage parent;

ExecutionScriptOpenListener(ExecutionWizardPage parent_)
{
	parent = parent_;
}

public void actionPerformed( ActionEvent e )
{
	 parent.onOpenScript(e);
}
}
