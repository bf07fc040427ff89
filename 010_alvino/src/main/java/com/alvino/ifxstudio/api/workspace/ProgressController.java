package com.alvino.ifxstudio.api.workspace;

/**
 * Receives the progress of a long running job and tells the job whether the
 * user asked to cancel it.
 */
public interface ProgressController
{
	public void setProgressLimit(int limit);

	public void setProgress(int progress);

	/**
	 * Shows a status, usually a text, beside the progress.
	 */
	public void setProgressStatus(Object status);

	public boolean cancelRequested();

	public void processComplete();
}
