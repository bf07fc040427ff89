/*
 * Passes every action event unchanged to onServerComboChanged of the DeploymentOptionsPage it was
 * constructed with.
 */
package com.alvino.deploymentmanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionsServerComboListener implements ActionListener
{
private final DeploymentOptionsPage parent;

OptionsServerComboListener(DeploymentOptionsPage parent_)
{
	parent = parent_;
}

public void actionPerformed( ActionEvent e )
{
	 parent.onServerComboChanged(e);
}
}
