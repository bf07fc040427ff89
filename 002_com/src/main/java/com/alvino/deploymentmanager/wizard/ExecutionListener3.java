package com.alvino.deploymentmanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExecutionListener3 implements ActionListener
{
private final ExecutionWizardPage parent;

ExecutionListener3(ExecutionWizardPage parent_)
{
	parent = parent_;
}

public void actionPerformed( ActionEvent e )
{
	 parent.onBrowseSource(e);
}
}
