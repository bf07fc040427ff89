package com.alvino.sentinel.dbaccess;

import com.alvino.sentinel.Request;

import java.sql.Connection;

/**
 * An open connection together with the request it was opened from.
 */
public abstract class ConnectionInfo {

    public static boolean forced;

    public abstract Request getRequest();

    public abstract Connection getJdbcConnection();
}
