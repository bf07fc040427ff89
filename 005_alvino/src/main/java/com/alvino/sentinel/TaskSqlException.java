package com.alvino.sentinel;

import java.sql.SQLException;

/**
 * A fatal SQL error of one of the agent's tasks.
 */
public class TaskSqlException extends SQLException {
    private final AbstractDbHandler task;

    public TaskSqlException(SQLException cause, AbstractDbHandler task) {
        super(cause.getMessage(), cause.getSQLState(), cause.getErrorCode(), cause);
        this.task = task;
    }
}
