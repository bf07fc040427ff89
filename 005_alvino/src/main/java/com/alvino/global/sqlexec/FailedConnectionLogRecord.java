/*
 * A subtype of the connection log record that adds no members.
 */
package com.alvino.global.sqlexec;

public class FailedConnectionLogRecord extends ConnectionQueryExecutionLogRecord
{

	public FailedConnectionLogRecord()
	{
	}
}
