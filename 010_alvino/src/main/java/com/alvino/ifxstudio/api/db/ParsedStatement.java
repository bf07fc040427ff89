package com.alvino.ifxstudio.api.db;

/**
 * A statement of an SQL script, cut out of the script by the parser, with
 * the processor that runs it where it is not sent to the server as it is.
 */
public interface ParsedStatement extends com.alvino.ifxstudio.miniparse.ParsedStatement
{
	public SQLProcessor getSQLProcessor();

	public void setSQLProcessor(SQLProcessor processor);
}
