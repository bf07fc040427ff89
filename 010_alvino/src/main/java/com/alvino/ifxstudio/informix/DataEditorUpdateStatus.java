package com.alvino.ifxstudio.informix;

import java.util.Vector;

/**
 * The progress and outcome of saving the data editor's changes: the saving
 * side reports rows and problems, the progress views wait on the synchronizer.
 */
public class DataEditorUpdateStatus
{
	private final Object synchronizer = new Object();

	private long startTime = System.currentTimeMillis();

	private String status;

	private int rowsProcessed;

	private int rowsSucceeded;

	private int errorCount;

	private int warningCount;

	private boolean cancelled;

	private boolean finished;

	private Vector problems = new Vector();

	public Object getSynchronizer()
	{
		return synchronizer;
	}

	public long getStartTime()
	{
		return startTime;
	}

	public String getStatus()
	{
		return status;
	}

	/**
	 * Sets the text of the current step and wakes the views.
	 */
	public void setStatus(String status)
	{
		synchronized (synchronizer)
		{
			this.status = status;
			synchronizer.notifyAll();
		}
	}

	/**
	 * Counts a row as done; a row with an error does not count as succeeded.
	 */
	public void rowProcessed(DataEditorRowProblem problem)
	{
		synchronized (synchronizer)
		{
			rowsProcessed++;
			if (problem == null || problem.getSeverity() != 1)
				rowsSucceeded++;
			if (problem != null)
			{
				problems.add(problem);
				if (problem.getSeverity() == 1)
					errorCount++;
				else
					warningCount++;
			}
		}
	}

	public int getRowsProcessed()
	{
		return rowsProcessed;
	}

	public int getRowsSucceeded()
	{
		return rowsSucceeded;
	}

	public int getErrorCount()
	{
		return errorCount;
	}

	public int getWarningCount()
	{
		return warningCount;
	}

	public DataEditorRowProblem[] getProblems()
	{
		synchronized (synchronizer)
		{
			return (DataEditorRowProblem[]) problems.toArray(new DataEditorRowProblem[problems.size()]);
		}
	}

	public boolean isCancelled()
	{
		return cancelled;
	}

	public void cancel()
	{
		cancelled = true;
	}

	public boolean isFinished()
	{
		return finished;
	}

	/**
	 * Marks the save as over and wakes the views.
	 */
	public void finish()
	{
		synchronized (synchronizer)
		{
			finished = true;
			synchronizer.notifyAll();
		}
	}
}
