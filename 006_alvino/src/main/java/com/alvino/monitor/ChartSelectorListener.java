/*
 * Routes action events to the static ChartSelector.handleAction together with the selector given
 * at construction, so each listener serves exactly one selector instance.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChartSelectorListener implements ActionListener
{

	ChartSelectorListener(ChartSelector selector)
	{
		this.selector = selector;
	}

	public void actionPerformed(ActionEvent event)
	{
		ChartSelector.handleAction(selector, event);
	}

	private final ChartSelector selector;
}
