package com.alvino.sql;

/**
 * The SqlParser defines a tool that validates the syntax of an SQL statement.
 */
public interface SqlParser
{
	/**
	 * This method returns an identifying string for this sql parser,
	 * usually refering to the dialect it can parse or actuall sql server it
	 * can be used for.
	 */
	public abstract String getID();

	/**
	 * This method must parse the given batch of sql statements, and return
	 * one or more SqlSegment objects representing the result of the parse.
	 * If the batch contains only one command, a single element array must be
	 * returned.
	 *
	 * If the batch contains more than one command, there must be one SqlSegment
	 * for each SQL command contained in the batch.
	 */
	public abstract SqlSegment[] parseBatch(String batch)
		throws SqlParserException;
}
