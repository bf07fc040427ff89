/*
 * Calls updateEnabledState on the settings page given at construction each time an action fires,
 * discarding the event.
 */
package com.alvino.testdatagen.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListener implements ActionListener
{
	private final DataGenSettingsPage target;
	
	DelegatingActionListener(DataGenSettingsPage target)
	{
		this.target = target;
	}
	
	public void actionPerformed(ActionEvent event)
	{
		target.updateEnabledState();
	}
}
