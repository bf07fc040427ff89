package com.alvino.deploymentmanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SourceListener2 implements ActionListener
{
private final DatabaseSourcePage parent;

SourceListener2(DatabaseSourcePage parent_)
{
	parent = parent_;
}

public void actionPerformed( ActionEvent e )
{
	 parent.updateEnabledState(e);
}
}
