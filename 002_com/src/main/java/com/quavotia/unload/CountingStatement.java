package com.quavotia.unload;

import com.alvino.ifxstudio.api.db.ParsedStatement;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Holds the statements and settings of an unload, and can run
 * the count query on the connection of the count statement.
 */
class CountingStatement {
    long count;
    boolean enabled;
    boolean useTransactions;
    boolean useBatch;
    ParsedStatement parsedStatement;
    String sql;
    PreparedStatement auxStatement;
    PreparedStatement countStatement;
    long blobLength;
    boolean binaryMode;
    long totalBytes;
    boolean previousAutoCommit;
    long reportedRows;
    long reportTime;

    /**
     * Runs the count query and returns the first column of its first row
     */
    long countRows() throws SQLException {
        Connection conn = countStatement.getConnection();
        PreparedStatement ps = conn.prepareStatement(sql);
        ResultSet rs = ps.executeQuery();
        try {
            rs.next();
            return rs.getLong(1);
        } finally {
            rs.close();
            ps.close();
        }
    }
}
