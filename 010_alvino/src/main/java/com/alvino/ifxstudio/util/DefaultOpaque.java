/*
 * Holds the raw bytes of a database value of an opaque SQL type through the JDBC SQLData
 * interface. readSQL records the type name and reads the whole value, caching its hex form for
 * toString, and writeSQL sends the same bytes back. convertToString asks the server for a text
 * form by binding this object to conversionQuery; it returns null when nothing was read and falls
 * back to hex when there is no connection or the query fails.
 */
package com.alvino.ifxstudio.util;

import com.alvino.jdbc.IfxProxy;
import com.alvino.shell.HexBase64Codec;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLData;
import java.sql.SQLException;
import java.sql.SQLInput;
import java.sql.SQLOutput;

/**
 * For handling unknown, opaque custom types.
 */

public class DefaultOpaque
    implements SQLData {

    private String sqlTypeName = "".intern();
    private String text;
    private byte[] data;
    private static String conversionQuery;

    static {
        conversionQuery = "".intern();
    }

    public DefaultOpaque() {
    }

    public String getSQLTypeName() {
        return sqlTypeName;
    }

    public void readSQL(SQLInput stream, String typeName)
        throws SQLException {
        sqlTypeName = typeName;
        // Reading starts at position 0 with auto-alignment off, so that length(stream) bytes cover
        // the entire value.
        IfxProxy.setCurrentPosition(stream, 0);
        IfxProxy.setAutoAlignment(stream, false);
        data = IfxProxy.readBytes(stream, IfxProxy.length(stream));
        text = HexBase64Codec.encodeHex(data);
    }

    public String convertToString(Connection id) {
        if (data == null) {
            return null;
        }
        if (id == null) {
            return HexBase64Codec.encodeHex(data);
        }
        try {
            PreparedStatement q = id.prepareStatement(conversionQuery);
            try {
                // The single parameter is this object, so the driver serialises it through
                // writeSQL.
                q.setObject(1, this);
                q.execute();
                ResultSet r = q.getResultSet();
                r.next();
                String result = r.getString(1);
                r.close();
                return result;
            } finally {
                q.close();
            }
        } catch (SQLException e) {
            return HexBase64Codec.encodeHex(data);
        }
    }

    public void fromString(Connection connection, String value) {
    }

    public void writeSQL(SQLOutput stream)
        throws SQLException {
        // Before readSQL has run, nothing is written.
        if (data != null) {
            stream.writeBytes(data);
        }
    }

    public byte[] getBytes() {
        return data;
    }

    public String toString() {
        return text;
    }
}
