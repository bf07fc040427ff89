package com.alvino.unload;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/** The state of a load's insert batch: its statements, transaction and progress. */
class BatchState {
    PreparedStatement statement;
    PreparedStatement countStatement;
    String sql;
    boolean retry;
    boolean inTransaction;
    boolean savedAutoCommit;
    long rowCount;
    long progressRows;
    long progressTime;

    /** The number of rows the target table holds now, by the count statement. */
    long currentRowCount() throws SQLException {
        ResultSet rs = countStatement.executeQuery();
        try {
            return rs.next() ? rs.getLong(1) : 0;
        } finally {
            rs.close();
        }
    }
}
