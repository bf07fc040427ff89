package com.alvino.sentinel.versioncontrol;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The state of the current build: the connection its commands run on and whether it is busy.
 */
public class BuildFlags {

    private final Connection connection;
    private boolean busy;

    public BuildFlags(Connection connection) {
        this.connection = connection;
    }

    public void executeSql(String sql) throws SQLException {
        Statement statement = connection.createStatement();
        try {
            statement.execute(sql);
        } finally {
            statement.close();
        }
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }
}
