package com.alvino.deploymentmanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SourceListener1 implements ActionListener
{
private final DatabaseSourcePage parent;

SourceListener1(DatabaseSourcePage parent_)
{
	parent = parent_;
}

public void actionPerformed( ActionEvent e )
{
	 parent.onSourceChanged(e);
}
}
