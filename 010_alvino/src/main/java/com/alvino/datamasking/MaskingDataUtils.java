/*
 * Classifies table-editor columns by Informix type code, decides whether masking values change
 * data, and gives database and Swing helpers used around the masking. Every type test reads the
 * code through typeCode. isValueMasked is the one test of whether a value counts, and both
 * isMaskingValueEnabled and MaskingValueJobInit build on it.
 */
package com.alvino.datamasking;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.informix.InformixType;

import java.awt.Component;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Helpers of the masking: how a column's type is classed and whether
 * masking values change anything.
 */
public class MaskingDataUtils {

    /* Informix type codes, without the not-null flag */
    static final int CHAR = 0, SMALLINT = 1, DATE = 7, DATETIME = 10, BYTE = 11, TEXT = 12,
            VARCHAR = 13, INTERVAL = 14, NCHAR = 15, NVARCHAR = 16, LVARCHAR = 43, LVARCHAR_OLD = 40;

    /**
     * Flag bits above the low byte drop out: a code of 269 reads as 269 & 0xFF = 13, which is
     * VARCHAR.
     */
    static int typeCode(TEColumn column) {
        return column.getColumnType().getGenericTypeCode() & 0xFF;
    }

    public static boolean isTypeDate(TEColumn column) {
        int code = typeCode(column);
        return code == DATE || code == DATETIME;
    }

    public static boolean isInterval(TEColumn column) {
        return typeCode(column) == INTERVAL;
    }

    /**
     * DATETIME is true here and in isTypeDate, DATE only there, and INTERVAL here and in
     * isInterval.
     */
    public static boolean isTypeTimestampOrInterval(TEColumn column) {
        int code = typeCode(column);
        return code == DATETIME || code == INTERVAL;
    }

    public static boolean isTypeString(TEColumn column) {
        int code = typeCode(column);
        return code == CHAR || code == VARCHAR || code == NCHAR || code == NVARCHAR
                || code == LVARCHAR || code == LVARCHAR_OLD;
    }

    /** smallint, integer, serial, int8, serial8, bigint and bigserial */
    public static boolean isInteger(TEColumn column) {
        int code = typeCode(column);
        return code == SMALLINT || code == 2 || code == 6 || code == 17 || code == 18 || code == 52 || code == 53;
    }

    /** serial, serial8 and bigserial */
    public static boolean isTypeSerial(TEColumn column) {
        return InformixType.isSerial(typeCode(column));
    }

    /** Smart large objects: blob and clob, fixed opaque types. */
    public static boolean isTypeLO(TEColumn column) {
        // Code 41 also needs a declared name of blob or clob, compared ignoring case; other types
        // with that code return false.
        String name = column.getColumnType().getDeclaredName();
        return typeCode(column) == 41 && ("blob".equalsIgnoreCase(name) || "clob".equalsIgnoreCase(name));
    }

    public static boolean isTypeSmall(TEColumn column) {
        return typeCode(column) == SMALLINT;
    }

    /** Simple large objects (byte, text) and complex types cannot be masked. */
    public static boolean isTypeSupported(TEColumn column) {
        // Anything else passes, unknown codes included; only byte, text and types reporting
        // themselves complex are refused.
        int code = typeCode(column);
        return code != BYTE && code != TEXT && !column.getColumnType().isComplex();
    }

    public static String getTypeName(TEColumn column, boolean declared) {
        return declared ? column.getColumnType().getDeclaredName() : column.getColumnType().getGenericTypeName();
    }

    /** True when the value changes the column's data. */
    public static boolean isValueMasked(MaskingValue value) {
        // A null value, a disabled one or a KeepOriginalValue all give false, since none of them
        // alters the column.
        return value != null && value.isEnabled() && !(value instanceof KeepOriginalValue);
    }

    /**
     * A null or empty array gives false; otherwise the loop stops at the first value isValueMasked
     * accepts.
     */
    public static boolean isMaskingValueEnabled(MaskingValue[] values) {
        if (values == null)
            return false;
        for (int i = 0; i < values.length; i++) {
            if (isValueMasked(values[i]))
                return true;
        }
        return false;
    }

    /** The name to select the object by, from any database of the server: database:owner.name */
    public static String getDBOSelectClauseName(String name, String owner, String database, DatabaseAccessor accessor) {
        StringBuffer sb = new StringBuffer();
        // The database prefix is added only when it differs from the accessor's current one: name
        // t, owner own and database db2 while on db1 give db2:"own".t.
        if (database != null && !database.equals(accessor.getDatabase()))
            sb.append(database).append(':');
        // An empty owner adds nothing; a non-empty one is trimmed, quoted and joined to the name
        // with a dot.
        if (owner != null && owner.length() > 0)
            sb.append('"').append(owner.trim()).append("\".");
        return sb.append(name).toString();
    }

    /** The tables and views of the accessor's database. */
    public static DatabaseObject[] generateDBObjectList(DatabaseAccessor accessor) throws SQLException {
        ArrayList list = new ArrayList();
        // tabid 100 and up leaves out the system catalog entries; rows come sorted by table name,
        // so the array keeps that order.
        ResultSet rs = accessor.executeResults("select owner, tabname, tabtype from systables where tabid >= 100 order by tabname");
        try {
            while (rs.next()) {
                // Only tabtype V becomes a view; every other type is synthesized as a table.
                int type = "V".equals(rs.getString(3)) ? DatabaseObject.VIEW : DatabaseObject.TABLE;
                // Owner and name are trimmed because the catalog returns them blank-padded.
                list.add(accessor.synthesizeObject(type, rs.getString(1).trim(), rs.getString(2).trim(), accessor.getDatabase()));
            }
        } finally {
            // Closing in finally frees the result set even when reading a row or synthesizing an
            // object throws.
            rs.close();
        }
        return (DatabaseObject[]) list.toArray(new DatabaseObject[list.size()]);
    }

    /** Widens each column of the table to its header and its widest cell. */
    public static void resizeTableColumns(JTable table) {
        for (int c = 0; c < table.getColumnCount(); c++) {
            TableColumn column = table.getColumnModel().getColumn(c);
            TableCellRenderer hr = column.getHeaderRenderer() != null ? column.getHeaderRenderer()
                    : table.getTableHeader().getDefaultRenderer();
            // Row -1 tells the renderer it draws the header, so the width starts from the header
            // text.
            Component comp = hr.getTableCellRendererComponent(table, column.getHeaderValue(), false, false, -1, c);
            int width = comp.getPreferredSize().width;
            for (int r = 0; r < table.getRowCount(); r++) {
                comp = table.prepareRenderer(table.getCellRenderer(r, c), r, c);
                width = Math.max(width, comp.getPreferredSize().width);
            }
            // The intercell spacing plus four pixels of slack keep the widest content from being
            // clipped.
            column.setPreferredWidth(width + table.getIntercellSpacing().width + 4);
        }
    }
}
