package com.alvino.sentinel;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Runs a store's processing as one transaction on the store's connection.
 */
class TransactionGuard {
    private final SqlStore owner;

    TransactionGuard(SqlStore owner) {
        this.owner = owner;
    }

    void begin() throws SQLException {
        owner.getConnection().setAutoCommit(false);
    }

    void end() throws SQLException {
        Connection connection = owner.getConnection();
        connection.commit();
        connection.setAutoCommit(true);
    }
}
