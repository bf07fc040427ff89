/*
 * Abstract binder that reads one field of a delimited text file through a TextFileReader and sets
 * it as a parameter of a PreparedStatement; subclasses supply unloadValue and setValue. getValue
 * consumes the reader, so the order of the calls fixes which field each binder gets. bindAll must
 * hand over the reader, and dataFile must be set, before any read. create builds the binders for a
 * RowFilter. createColumn picks a subclass from the JDBC type of each target column and copies its
 * parameter index and nullability.
 */
package com.quavotia.unload;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.jdbc.IfxProxy;

import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Reads one field of a delimited load file and binds it as a parameter
 * of the insert statement.
 */
abstract class ColumnBinder {
    /**
     * Shared by every binder; StringBinder reads it at the start of setValue.
     */
    static boolean stopped;

    TextFileReader reader;
    PreparedStatement statement;
    DatabaseAccessor accessor;
    /**
     * Supplies the delimiter and line separator that getValue reads up to.
     */
    RowFilter dataFile;
    /** parameter index of the column in the insert statement; 0 when the field is not loaded */
    int index;
    /** set on the binder of the last field of a row */
    boolean flag;
    boolean bound;
    boolean trimValue;
    /**
     * Taken from the column meta data in createColumn; StringBinder checks it together with
     * required and rejectEmpty.
     */
    boolean nullable;
    boolean required;
    boolean rejectEmpty;

    /**
     * StringBinder implements this as getValue followed by setValue.
     */
    abstract void unloadValue() throws SQLException, IOException;

    abstract void setValue(String value) throws SQLException, IOException;

    /**
     * Must run before getValue, which reads from this reader.
     */
    void bindAll(TextFileReader reader, String encoding, PreparedStatement statement) {
        this.reader = reader;
        this.statement = statement;
    }

    /**
     * Replaces only the statement; the reader stays.
     */
    void bind(PreparedStatement statement) {
        this.statement = statement;
    }

    void setBound(boolean bound) {
        this.bound = bound;
    }

    void closeAll() throws SQLException {
    }

    /**
     * Reads the text of the next field, up to its delimiter or the end of the line.
     * Escaped characters keep their backslash; an empty field is null.
     */
    String getValue() throws IOException {
        char delimiter = dataFile.delimiter;
        char lf = dataFile.getLineSeparator();
        StringBuffer field = new StringBuffer();
        int c;
        while ((c = reader.read()) != -1) {
            if (c == delimiter)
                break;
            // With a line ending in CR LF, reading CR ends the field and skip(1) consumes the LF.
            if (c == lf || c == '\r') {
                reader.skip(1);
                break;
            }
            // The backslash is kept with the following character, so an escaped delimiter or line
            // end stays inside the field; with | as delimiter, a\|b reads as one field. A
            // backslash at end of input is dropped.
            if (c == '\\') {
                int next = reader.read();
                if (next == -1)
                    break;
                field.append('\\');
                c = next;
            }
            field.append((char) c);
        }
        // Two delimiters in a row therefore yield null, not an empty string.
        return field.length() == 0 ? null : field.toString();
    }

    /** Removes the escape characters of a field's text */
    String transform(String text) {
        if (text == null || text.indexOf('\\') < 0)
            return text;
        StringBuffer result = new StringBuffer(text.length());
        for (int i = 0, n = text.length(); i < n; ++i) {
            char c = text.charAt(i);
            // Each backslash is dropped and the next character kept as is, so a\|b becomes a|b; a
            // lone backslash at the end is kept.
            if (c == '\\' && i + 1 < n)
                c = text.charAt(++i);
            result.append(c);
        }
        return result.toString();
    }

    void bindNull(int sqlType) throws SQLException {
        statement.setNull(index, sqlType);
    }

    /**
     * Creates the binders for the fields of a load file: one a field, a composite
     * where a field is remapped to several columns, a no-op where it is not loaded.
     */
    static ColumnBinder[] create(DatabaseAccessor accessor, RowFilter spec, ResultSetMetaData metaData) throws SQLException {
        int count = metaData.getColumnCount();
        ColumnBinder[] binders;
        // Each field has an array of zero-based column positions; positions outside the table are
        // skipped. Example: with 4 columns, {0, 5, 2} gives binders for columns 1 and 3, so the
        // field gets a composite of two.
        if (spec.columnIndexes != null) {
            binders = new ColumnBinder[spec.columnIndexes.length];
            for (int i = 0; i < binders.length; ++i) {
                int[] columns = spec.columnIndexes[i];
                int n = 0;
                ColumnBinder[] parts = new ColumnBinder[columns == null ? 0 : columns.length];
                for (int j = 0; j < parts.length; ++j) {
                    if (columns[j] >= 0 && columns[j] < count)
                        parts[n++] = createColumn(accessor, spec, metaData, columns[j] + 1);
                }
                if (n == 0) {
                    binders[i] = new NoOpUnloader();
                } else if (n == 1) {
                    binders[i] = parts[0];
                } else {
                    ColumnBinder[] used = new ColumnBinder[n];
                    System.arraycopy(parts, 0, used, 0, n);
                    binders[i] = new CompositeUnloader(used);
                }
                // Set on the outer binder because the no-op and composite binders do not pass
                // through createColumn.
                binders[i].dataFile = spec;
                binders[i].accessor = accessor;
            }
        } else if (spec.columnNames != null) {
            binders = new ColumnBinder[spec.columnNames.length];
            for (int i = 0; i < binders.length; ++i) {
                // Holds the one-based column for field i; 0 or less marks a field that is not
                // loaded.
                int column = spec.columnTypes[i];
                if (column > 0) {
                    binders[i] = createColumn(accessor, spec, metaData, column);
                } else {
                    binders[i] = new NoOpUnloader();
                    binders[i].dataFile = spec;
                }
            }
        } else {
            // Without a mapping, field i binds column i + 1.
            binders = new ColumnBinder[count];
            for (int i = 0; i < count; ++i)
                binders[i] = createColumn(accessor, spec, metaData, i + 1);
        }
        return binders;
    }

    private static ColumnBinder createColumn(DatabaseAccessor accessor, RowFilter spec, ResultSetMetaData metaData, int column) throws SQLException {
        // Read once; the date, time and interval binders take it.
        int encoded = IfxProxy.getEncodedLength(metaData, column);
        ColumnBinder binder;
        switch (metaData.getColumnType(column)) {
            case Types.LONGVARCHAR:
                binder = new AsciiStreamUnloader();
                break;
            case Types.BINARY:
            case Types.VARBINARY:
            case Types.LONGVARBINARY:
                binder = new HexUnloader();
                break;
            case Types.BLOB:
                binder = new BlobUnloader(false);
                break;
            case Types.CLOB:
                binder = new BlobUnloader(true);
                break;
            case Types.NUMERIC:
            case Types.DECIMAL:
            case Types.FLOAT:
            case Types.REAL:
            case Types.DOUBLE:
                binder = new DecimalUnloader(metaData.getColumnType(column), accessor);
                break;
            case Types.TINYINT:
            case Types.SMALLINT:
            case Types.INTEGER:
            case Types.BIGINT:
                binder = new StringBinder();
                // Integer text is trimmed, and StringBinder binds an empty value as an INTEGER
                // null.
                binder.trimValue = true;
                break;
            case Types.DATE:
                binder = new DateUnloader();
                break;
            case Types.TIME:
                binder = new TimeUnloader(encoded);
                break;
            case Types.TIMESTAMP:
                // Bits 4 to 7 of the encoded length choose the binder. For example, 100 >> 4 is 6,
                // which selects TimeUnloader.
                if ((encoded >> 4 & 15) >= 6)
                    binder = new TimeUnloader(encoded);
                else
                    binder = new TimestampUnloader(encoded);
                break;
            default:
                if (IfxProxy.getIfxColumnType(metaData, column) == 14) {
                    // INTERVAL: year-month when it starts at YEAR or MONTH
                    if ((encoded >> 4 & 15) <= 2)
                        binder = new IntervalYMUnloader(encoded);
                    else
                        binder = new IntervalDFUnloader(encoded);
                } else {
                    binder = new StringBinder();
                }
        }
        binder.accessor = accessor;
        binder.dataFile = spec;
        // The parameter index is looked up by zero-based column position; StringBinder binds
        // nothing when it is 0 or less.
        binder.index = spec.columnWidths[column - 1];
        // Only columnNoNulls counts as not nullable; columnNullableUnknown is treated as nullable.
        binder.nullable = metaData.isNullable(column) != ResultSetMetaData.columnNoNulls;
        return binder;
    }
}
