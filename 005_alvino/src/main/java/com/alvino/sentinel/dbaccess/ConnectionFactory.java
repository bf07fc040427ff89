/*
 * Opens, reopens and closes database connections for a Request, wrapping each JDBC connection from
 * Helper.openConnection in an InformixConnection. reconnectWith and connectWith differ from
 * connect in merging extra Properties into a copy of the request before opening. The wrapper
 * always keeps the request the caller passed in, or the old connection's request, not the merged
 * copy. The static ConnectionInfo.forced flag selects between paths, and reconnectWith toggles it
 * when DbObject.instanceCount is nonzero.
 */
package com.alvino.sentinel.dbaccess;

import com.alvino.sentinel.Helper;
import com.alvino.sentinel.Request;
import com.alvino.sentinel.informix.dbobjects.InformixConnection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

public class ConnectionFactory {

    public static ConnectionInfo connect(Request request) throws SQLException {
        Connection connection = Helper.openConnection(request, true);
        return new InformixConnection(connection, request);
    }

    /**
     * With forced false and props given, builds a fresh Request from the old entries and then the
     * props, so a key present in both takes the props value and the old request is left unchanged.
     * For example, old {user=a} plus props {user=b} opens with user=b. Null props reuse the old
     * request as is.
     */
    public static ConnectionInfo reconnectWith(ConnectionInfo connection, Properties props) throws SQLException {
        boolean forcefLocal = ConnectionInfo.forced;
        Request request = connection.getRequest();
        if (!forcefLocal) {
            if (props != null) {
                request = new Request();
                request.putAll(connection.getRequest());
                request.putAll(props);
            }
        } else {
            request.putAll(props);
        }
        Connection systemConnection = Helper.openConnection(request, true);
        InformixConnection informixConnection = new InformixConnection(systemConnection, connection.getRequest());
        if(DbObject.instanceCount != 0) {
            forcefLocal = !forcefLocal;
            ConnectionInfo.forced = forcefLocal;
        }
        return informixConnection;
    }

    public static ConnectionInfo reconnect(ConnectionInfo connection) throws SQLException {
        return reconnectWith(connection, null);
    }

    /**
     * Closes only the JDBC connection through Helper; the ConnectionInfo object itself is not
     * changed here.
     */
    public static void disconnect(ConnectionInfo connection) {
        Helper.closeConnection(connection.getJdbcConnection());
    }

    /**
     * Same merge as reconnectWith when forced is false, but it starts from the given request. The
     * merged copy is used only to open the connection.
     */
    public static ConnectionInfo connectWith(Request request, Properties props) throws SQLException {
        Request local_request = request;
        if (!ConnectionInfo.forced) {
            if (props != null) {
                local_request = new Request();
                local_request.putAll(request);
                local_request.putAll(props);
            }
        } else {
            local_request.putAll(props);
        }
        Connection systemConnection = Helper.openConnection(local_request, true);
        return new InformixConnection(systemConnection, request);
    }
}
