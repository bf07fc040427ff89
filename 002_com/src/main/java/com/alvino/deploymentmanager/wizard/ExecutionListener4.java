package com.alvino.deploymentmanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExecutionListener4 implements ActionListener
{
private final ExecutionWizardPage parent;

ExecutionListener4(ExecutionWizardPage parent_)
{
	parent = parent_;
}

public void actionPerformed( ActionEvent e )
{
	 parent.onOpenScript(e);
}
}
