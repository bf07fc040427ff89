package com.alvino.sql;

/**
 * The SqlParserFactory interface defines a factory object used to instantiate a SqlParser object.
 */
public interface SqlParserFactory
{
	/**
	 * This method returns a new sql parser.
	 *
	 * In addition, the given flags describe a basic level of functionality the parser can be expected to have
	 * implemented.
	 */
	SqlParser createParser(long flags);
}
