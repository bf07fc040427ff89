/*
 * A log record subtype that adds no fields or behavior to its parent.
 */
package com.alvino.global.sqlexec;

public class ResultSetQueryExecutionLogRecord extends QueryExecutionLogRecord
{

	public ResultSetQueryExecutionLogRecord()
	{
	}
}
