package com.alvino.sentinel.dbaccess;

import com.alvino.sentinel.Request;

import java.sql.SQLException;

/**
 * Per-database behaviour: its name, connecting from a Request or with an existing ConnectionInfo,
 * translating SQLExceptions into text, and its settings.
 */
public interface Dialect {
    int ERROR_CONNECT = 10091;
    int ERROR_QUERY = 10092;

    String getDialectName();

    ConnectionInfo connect(Request request) throws SQLException;

    ConnectionInfo connectWith(Request request, ConnectionInfo connection) throws SQLException;

    String translateError(SQLException error);

    DialectSettings getSettings();
}
