package com.alvino.deploymentmanager.wizard;

import com.alvino.ifxstudio.api.workspace.JobProcessor;
import com.alvino.ifxstudio.api.workspace.ProgressController;

/**
 * Simple class to monitor the state of a processor class.
 * 
 */
public class ProgressMonitor implements ProgressController
{
	/**
	 * The current progress limit.
	 * 
	 */
	private int progressLimit;

	/**
	 * The current progress.
	 * 
	 */
	private int progress;

	/**
	 * Whether the progress is complete or not.
	 * 
	 */
	private boolean complete;

	/**
	 * Whether a cancel was requested or not.
	 * 
	 */
	private boolean cancelRequested;

	/**
	 * The current status object.
	 * 
	 */
	private Object progressStatus;

	/**
	 * The JobProcessor being processed if any.
	 * 
	 */
	private JobProcessor processor;
	
	/**
	 * Returns whether the progress is complete or not.
	 * 
	 * @return <code>true</code> if the process has completed, <code>false</code> if it is still running
	 */
	public boolean isComplete()
	{
		return this.complete;
	}
	
	/**
	 * Sets the processor being used to control the progress.
	 * 
	 * @param processor
	 */
	public void setProcessor(final JobProcessor processor)
	{
		this.processor = processor;
	}
	
	/**
	 * Returns the processor being used to control 
	 * the progress whatever that may be.
	 * 
	 * @return the processor being used to control the 
	 * progress.
	 */
	public JobProcessor getProcessor()
	{
		final JobProcessor rv;
		
		rv = this.processor;
		
		return(rv);
	}
	
	/**
	 * Sets whether a cancel is requested. When it is, the
	 * processor, if any, is cancelled.
	 * 
	 * @param cancelRequested a boolean value indicating whether a cancel
	 * was requested or not.
	 */
	public void requestCancel(final boolean cancelRequested)
	{
		this.cancelRequested = cancelRequested;
		
		if (cancelRequested == true)
		{
			if (this.getProcessor() != null)
			{
				this.getProcessor().cancel();
			}
		}
	}
	
	/**
	 * Returns whether a cancel was requested or not.
	 * 
	 * @return <code>true</code> if a cancel was requested, <code>false</code> if not
	 */
	public boolean cancelRequested()
	{
		return(this.cancelRequested);
	}
	
	/**
	 * Marks the current process as complete.
	 * 
	 */
	@Override
	public void processComplete()
	{
		this.complete = true;
	}
	
	/**
	 * Sets the amount of progress made in a 
	 * process in terms of the processes progress
	 * limit.
	 * 
	 * @param progress a positive integer value.
	 * 
	 */
	@Override
	public void setProgress(final int progress)
	{
		this.progress = progress;
	}

	/**
	 * Sets the progress limit to use.
	 * 
	 * @param progressLimit a positive integer value.
	 * 
	 */
	@Override
	public void setProgressLimit(final int progressLimit)
	{
		this.progressLimit = progressLimit;
	}

	/**
	 * Returns the progress made divided by the progress
	 * limit, or the progress itself if no limit is set.
	 * 
	 * @return a positive integer value.
	 * 
	 */
	public int getProgress()
	{
		int rv = this.progress;
		
		if (this.progressLimit != 0)
		{
			rv = this.progress / this.progressLimit;
		}
		return(rv);
	}

	/**
	 * Sets the current progress status object.
	 * 
	 * @param progressStatus an Object instance.
	 * 
	 */
	@Override
	public void setProgressStatus(final Object progressStatus)
	{
		this.progressStatus = progressStatus;
	}
		
	/**
	 * Returns a String representation of the current
	 * progress status object.
	 * 
	 * @return the String representation of the 
	 * current progress status object. <code>null</code>
	 * will be returned if no progress status object has
	 * been specified.
	 * 
	 */
	public String getProgressStatus()
	{
		String rv = null;
		
		final Object statusObject = this.progressStatus; 
		
		if (statusObject != null)
		{
			rv = this.progressStatus.toString();
		}
		return(rv);
	}
	
	/**
	 * Returns the current status object instance.
	 * 
	 * @return an Object instance. The most recent 
	 * status will always be returned. Can 
	 * be <code>null</code> if no status has been set.
	 * 
	 */
	public Object getStatusObject()
	{
		return(this.progressStatus);
	}
}
