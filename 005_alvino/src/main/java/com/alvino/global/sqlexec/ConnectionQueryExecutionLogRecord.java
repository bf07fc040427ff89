/*
 * A log record subtype; QueryManagerLogModel creates it for connection messages.
 */
package com.alvino.global.sqlexec;

public class ConnectionQueryExecutionLogRecord extends QueryExecutionLogRecord
{

	public ConnectionQueryExecutionLogRecord()
	{
	}
}
