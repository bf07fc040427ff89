/*
 * Pairs a JDBC connection with the request it was opened from, both fixed at construction, so code
 * given this object can reach either one.
 */
package com.alvino.sentinel.informix.dbobjects;

import com.alvino.sentinel.Request;
import com.alvino.sentinel.dbaccess.ConnectionInfo;

import java.sql.Connection;

/**
 * An open Informix connection together with the request it was opened from.
 */
public class InformixConnection extends ConnectionInfo {

    private final Connection connection;
    private final Request request;

    /**
     * Nothing here opens or closes the connection; it is kept as passed.
     */
    public InformixConnection(Connection connection, Request request) {
        this.connection = connection;
        this.request = request;
    }

    public Request getRequest() {
        return request;
    }

    public Connection getJdbcConnection() {
        return connection;
    }
}
