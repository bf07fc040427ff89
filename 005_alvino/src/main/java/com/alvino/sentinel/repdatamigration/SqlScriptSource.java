/*
 * A data source that opens a connection from a Request through Helper, or uses one passed in, and
 * runs a fixed SQL statement decoded at class load. Both constructors call init before the source
 * is used.
 */
package com.alvino.sentinel.repdatamigration;

import com.alvino.sentinel.Helper;
import com.alvino.sentinel.Request;

import java.sql.Connection;
import java.sql.SQLException;

public class SqlScriptSource extends DataSource {
    Request source;
    Connection connection;

    private static String sql;

    // XOR-decodes the statement run after connecting
    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 95;
                    break;
                case 2:
                    key = 125;
                    break;
                case 3:
                    key = 27;
                    break;
                default:
                    key = 53;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        sql = new String(chars).intern();
    }


    public SqlScriptSource(Request source) {
        this.source = source;
        init();
    }

    public SqlScriptSource(Connection connection) {
        this.connection = connection;
        init();
    }

    public Connection getConnection() {
        return connection;
    }

    /**
     * Returns at once if a connection already exists, whether passed in or opened earlier. The
     * statement therefore runs only right after Helper opens a connection. When disabled, opening
     * is skipped and the statement runs on the current connection.
     */
    public void connect() throws SQLException {

        Connection cn = this.connection;
        if (!DataSource.disabled) {
            if (cn != null) {
                return;
            }
            connection = Helper.openConnection(source, true);

            cn = this.connection;
        }
        cn.createStatement().execute(sql);
    }


    @Override
    public void close() {

        Connection cn = this.connection;

        if (!DataSource.disabled && cn == null) {
            return;
        }

        // Disconnects by connection object, whereas the URL and file sources disconnect by string;
        // the field keeps its value afterwards.
        Helper.disconnect(this.connection);
    }

    /**
     * Reusable, unlike the URL and file sources in this package.
     */
    @Override
    public boolean isReusable() {

        return true;
    }
}
