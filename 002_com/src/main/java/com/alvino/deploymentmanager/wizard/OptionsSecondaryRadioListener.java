/*
 * Passes every action event unchanged to onSecondaryRadio of the DeploymentOptionsPage it was
 * constructed with.
 */
package com.alvino.deploymentmanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionsSecondaryRadioListener implements ActionListener
{
private final DeploymentOptionsPage parent;

OptionsSecondaryRadioListener(DeploymentOptionsPage parent_)
{
	parent = parent_;
}

public void actionPerformed( ActionEvent e )
{
	 parent.onSecondaryRadio(e);
}
}
