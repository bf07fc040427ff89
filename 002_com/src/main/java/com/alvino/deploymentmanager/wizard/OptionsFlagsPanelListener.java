/*
 * Passes every action event unchanged to updateFlagsPanel of the DeploymentOptionsPage it was
 * constructed with.
 */
package com.alvino.deploymentmanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionsFlagsPanelListener implements ActionListener
{
private final DeploymentOptionsPage parent;

OptionsFlagsPanelListener(DeploymentOptionsPage parent_)
{
	parent = parent_;
}

public void actionPerformed( ActionEvent e )
{
	 parent.updateFlagsPanel(e);
}
}
