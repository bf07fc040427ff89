package com.alvino.deploymentmanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionsListener3 implements ActionListener
{
private final DeploymentOptionsPage parent;

OptionsListener3(DeploymentOptionsPage parent_)
{
	parent = parent_;
}

public void actionPerformed( ActionEvent e )
{
	 parent.updateSubOptions(e);
}
}
