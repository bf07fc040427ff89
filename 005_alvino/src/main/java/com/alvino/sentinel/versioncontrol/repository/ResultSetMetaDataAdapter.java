/*
 * Presents an XmlTableModel as JDBC ResultSetMetaData, so code that expects result set metadata
 * can read column information from it. Only the column count and column names come from the
 * delegate. Every column reports VARCHAR, and the type and class names come from one shared static
 * string set when the class initializes. All other properties return fixed zero, false or empty
 * values whatever column index is passed.
 */
package com.alvino.sentinel.versioncontrol.repository;

import com.alvino.sentinel.XmlTableModel;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

public class ResultSetMetaDataAdapter implements ResultSetMetaData {
    /**
     * The wrapped model, queried on every call; nothing is cached here.
     */
    XmlTableModel delegate;

    /**
     * Package-private, so only code in this package can create the adapter.
     */
    ResultSetMetaDataAdapter(XmlTableModel delegate) {
        this.delegate = delegate;
    }

    @Override
    public int getColumnCount() {
        return delegate.getColumnCount();
    }

    @Override
    public int getColumnDisplaySize(final int column) {
        return 0;
    }

    @Override
    public int getColumnType(final int column) {
        // There is no bounds check, so any index, even one past getColumnCount, reports VARCHAR.
        return Types.VARCHAR;
    }

    @Override
    public String getColumnTypeName(final int column) {
        // The same shared value for every column; getColumnClassName returns it too.
        return columnTypeName;
    }

    @Override
    public int getPrecision(final int column) {
        return 0;
    }

    @Override
    public int getScale(final int column) {
        return 0;
    }

    @Override
    public int isNullable(final int column) {
        // 0 equals ResultSetMetaData.columnNoNulls.
        return 0;
    }

    @Override
    public boolean isAutoIncrement(final int column) {
        return false;
    }

    @Override
    public boolean isCaseSensitive(final int column) {
        return false;
    }

    @Override
    public boolean isCurrency(final int column) {
        return false;
    }

    @Override
    public boolean isDefinitelyWritable(final int column) {
        return false;
    }

    @Override
    public boolean isReadOnly(final int column) {
        return false;
    }

    @Override
    public boolean isSearchable(final int column) {
        return false;
    }

    @Override
    public boolean isSigned(final int column) {
        return false;
    }

    @Override
    public boolean isWritable(final int column) {
        return false;
    }

    @Override
    public String getCatalogName(final int column) {
        return "";
    }

    @Override
    public String getColumnClassName(final int column) {
        return columnTypeName;
    }

    @Override
    public String getColumnLabel(final int column) {
        return "";
    }

    @Override
    public String getColumnName(final int column) {
        // JDBC column indexes start at 1, while the delegate is read from 0, so column 1 maps to
        // delegate column 0.
        return delegate.getColumnName(column - 1);
    }

    @Override
    public String getSchemaName(final int column) {
        return "";
    }

    @Override
    public String getTableName(final int column) {
        return "";
    }

    @Override
    public <T> T unwrap(final Class<T> iface) throws SQLException {
        return null;
    }

    @Override
    public boolean isWrapperFor(final Class<?> iface) throws SQLException {
        return false;
    }

    /**
     * Shared by all instances and assigned once, by the static block below, during class
     * initialization, before any method can return it.
     */
    private static String columnTypeName;

    static {
        // Decodes the XOR-masked name reported for column types and classes.
        char[] columnTypeNameChars = "".toCharArray();
        int i = 0;
        while (i < columnTypeNameChars.length) {
            int mask;
            // The mask depends on the index modulo 5 and so repeats every five characters; index
            // 7, for example, takes the case 2 mask.
            switch (i % 5) {
                case 0:
                    mask = 33;
                    break;
                case 1:
                    mask = 56;
                    break;
                case 2:
                    mask = 99;
                    break;
                case 3:
                    mask = 1;
                    break;
                default:
                    mask = 118;
                    break;
            }
            columnTypeNameChars[i] = (char) (columnTypeNameChars[i] ^ mask);
            i++;
        }
        // Interning makes this the pooled canonical instance of the resulting string.
        columnTypeName = new String(columnTypeNameChars).intern();
    }
}
