/*
 * A mutable record for one log entry, holding a message, SQL text, start time, run time, rows
 * affected, result panel name, batch id and an optional error. The fields are package-private, so
 * code in this package can read and write them without the accessors.
 */
package com.alvino.global.sqlexec;

import java.util.Date;

public class QueryExecutionLogRecord
{

	public QueryExecutionLogRecord()
	{
		// runTime starts at -1 rather than 0, so a record whose run time was never set differs
		// from one that ran in zero milliseconds.
		runTime = -1L;
	}

	public String getNumberOfRowsAffected()
	{
		return numberOfRowsAffected;
	}

	public void setNumberOfRowsAffected(String numberOfRowsAffected)
	{
		this.numberOfRowsAffected = numberOfRowsAffected;
	}

	public String getResultPanelName()
	{
		return resultPanelName;
	}

	public void setResultPanelName(String resultPanelName)
	{
		this.resultPanelName = resultPanelName;
	}

	public int getBatchId()
	{
		return batchId;
	}

	public void setBatchId(int batchId)
	{
		this.batchId = batchId;
	}

	public QueryExecutionException getError()
	{
		return error;
	}

	public void setError(QueryExecutionException error)
	{
		this.error = error;
	}

	public Date getExecutionStartTime()
	{
		return executionStartTime;
	}

	public void setExecutionStartTime(Date executionStartTime)
	{
		this.executionStartTime = executionStartTime;
	}

	public long getRunTime()
	{
		return runTime;
	}

	public void setRunTime(long runTime)
	{
		this.runTime = runTime;
	}

	public String getSql()
	{
		return sql;
	}

	public void setSql(String sql)
	{
		this.sql = sql;
	}

	public String getMessage()
	{
		return message;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	String message;
	String resultPanelName;
	/**
	 * Holds the row count as text, not as a number.
	 */
	String numberOfRowsAffected;
	String sql;
	Date executionStartTime;
	long runTime;
	QueryExecutionException error;
	int batchId;
	/**
	 * A mutable static shared by every record; this class never reads it.
	 */
	public static int debugFlag = 0;
}
