package com.alvino.sentinel.versioncontrol.repository;

import com.alvino.sentinel.versioncontrol.BuildFlags;

import java.sql.SQLException;

/**
 * Encapsulates a single SQL command.
 */
public class QueryCommand implements Executable {
    String sql;
    boolean ignoreErrors;

   /**
	* True if every error should be rethrown, regardless of ignoreErrors.
	*/
	public static boolean strictMode;

    /**
     * Initializes a new instance of QueryCommand.
     *
     * @param sql          The sql command.
     * @param ignoreErrors Set to true if errors should be ignored.
     */
    public QueryCommand(String sql, boolean ignoreErrors) {
        this.sql = sql;
        this.ignoreErrors = ignoreErrors;
    }

    /**
     * Executes the logic of this operation.
     *
     * @return True if execution was successful or the error was ignored.
     */
    @Override
    public boolean execute(final BuildFlags buildFlags) throws SQLException {
        boolean thisStrictMode = strictMode;
        // Attempt to run the SQL command.
        try {
            buildFlags.executeSql(getSql());
            return true;
        } catch (SQLException exception) {
            if (!thisStrictMode) {
                // Report errors if errors are not ignored.
            	if (isIgnoreErrors()) {
            		exception.printStackTrace();
            	} else {
	            	throw exception;
            	}
            }
            
            if (!thisStrictMode) {
            	return true;
            } else {
            	throw exception;
            }
        }
    }

    /**
     * The SQL command.
     */
    protected String getSql() {
        return sql;
    }

    /**
     * True if errors should be suppressed, false otherwise.
     */
    protected boolean isIgnoreErrors() {
        return ignoreErrors;
    }

    /**
     * Returns a string that represents the current object.
     *
     * @return string
     */
    @Override
    public String toString() {
        return getSql();
    }
}
