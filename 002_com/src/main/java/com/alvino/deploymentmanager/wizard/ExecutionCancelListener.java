/*
 * Passes every action event unchanged to the onCancel handler of the ExecutionWizardPage it was
 * constructed with.
 */
package com.alvino.deploymentmanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExecutionCancelListener implements ActionListener
{
private final ExecutionWizardPage parent;

ExecutionCancelListener(ExecutionWizardPage parent_)
{
	parent = parent_;
}

public void actionPerformed( ActionEvent e )
{
	 parent.onCancel(e);
}
}
