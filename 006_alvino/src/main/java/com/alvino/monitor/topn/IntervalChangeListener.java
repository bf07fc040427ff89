/*
 * On any property change, copies the owner's interval field value, cast to Integer, into the
 * static ConnectionWizardPage.defaultIntValue.
 */
package com.alvino.monitor.topn;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class IntervalChangeListener implements PropertyChangeListener
{
	private final ConnectionPanel owner;
	
	IntervalChangeListener(final ConnectionPanel owner)
	{
		this.owner = owner;
	}

	public void propertyChange(final PropertyChangeEvent e)
	{
		ConnectionWizardPage.defaultIntValue = (
			(Integer) ConnectionPanel.getIntervalField(
				this.owner).getValue()).intValue();
	}
}
