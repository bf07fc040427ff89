/*
 * Forwards every resize event of the watched component to the JobRunWizardPage given at
 * construction, through handleResize.
 */
package com.alvino.datamanager.wizard;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class JobRunResizeAdapter extends ComponentAdapter
{
	private final JobRunWizardPage target ;
	
	JobRunResizeAdapter(JobRunWizardPage target)
	{
		this.target=target;
	}
	
	public void componentResized(ComponentEvent e)
	{
		target.handleResize(e);
	}
}
