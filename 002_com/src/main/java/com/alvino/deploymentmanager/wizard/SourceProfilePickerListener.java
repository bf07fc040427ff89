/*
 * Passes every action event unchanged to onProfilePicker of the DatabaseSourcePage it was
 * constructed with.
 */
package com.alvino.deploymentmanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SourceProfilePickerListener implements ActionListener
{
private final DatabaseSourcePage parent;

SourceProfilePickerListener(DatabaseSourcePage parent_)
{
	parent = parent_;
}

public void actionPerformed( ActionEvent e )
{
	 parent.onProfilePicker(e);
}
}
