/*
 * Passes every action event unchanged to updateSubOptions of the DeploymentOptionsPage it was
 * constructed with.
 */
package com.alvino.deploymentmanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionsSubOptionsListener implements ActionListener
{
private final DeploymentOptionsPage parent;

OptionsSubOptionsListener(DeploymentOptionsPage parent_)
{
	parent = parent_;
}

public void actionPerformed( ActionEvent e )
{
	 parent.updateSubOptions(e);
}
}
