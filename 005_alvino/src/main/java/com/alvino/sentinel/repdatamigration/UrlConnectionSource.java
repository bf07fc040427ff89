/*
 * A data source keyed by a JDBC URL: connect opens it once through Helper and close disconnects by
 * that URL. A connection passed to the constructor prevents opening unless DataSource.disabled is
 * set.
 */
package com.alvino.sentinel.repdatamigration;

import com.alvino.sentinel.Helper;

import java.sql.Connection;
import java.sql.SQLException;

public class UrlConnectionSource extends DataSource {

    private String url;
    private Connection connection;

    public UrlConnectionSource(String url) {
        this.url = url;
        init();
    }

    public UrlConnectionSource(Connection connection) {
        this.connection = connection;
        init();
    }

    public Connection getConnection() {
        return connection;
    }


    public void connect() throws SQLException {

        if (!DataSource.disabled && connection != null) {
            return;
        }
        connection = Helper.openConnection(url);
    }

    @Override
    public void close() {
        if (!DataSource.disabled && connection == null) {
            return;
        }

        // An SQLException is ignored, and the connection field stays set, so a later connect
        // returns early.
        try {
            Helper.disconnect(url);
        } catch (SQLException e) {
        }

    }

    public boolean isReusable() {
        return false;
    }

}
