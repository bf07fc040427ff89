/*
 * Passes every action event unchanged to updateServerControls of the DeploymentOptionsPage it was
 * constructed with.
 */
package com.alvino.deploymentmanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionsServerControlsListener implements ActionListener
{
private final DeploymentOptionsPage parent;

OptionsServerControlsListener(DeploymentOptionsPage parent_)
{
	parent = parent_;
}

public void actionPerformed( ActionEvent e )
{
	 parent.updateServerControls(e);
}
}
