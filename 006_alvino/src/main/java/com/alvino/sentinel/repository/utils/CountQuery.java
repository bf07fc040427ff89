package com.alvino.sentinel.repository.utils;

import java.sql.SQLException;
import java.sql.Statement;

/**
 * Counts the rows of a repository table that match a where clause, on the given statement.
 */
public interface CountQuery {
    int count(String whereClause, Statement statement) throws SQLException;
}
