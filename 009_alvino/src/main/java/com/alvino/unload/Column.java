package com.alvino.unload;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.jdbc.IfxProxy;

import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

/**
 * One field of a load file: reads the field's text from the file and binds
 * it to its parameter of the insert statement (a parameter index below 1
 * reads the field and binds nothing). Fields are separated by the delimiter;
 * the last field of a record also takes the end of line; a backslash escapes
 * the character after it; an empty field is null.
 */
class Column {

    static int flag;

    CharReader reader;
    /** the load the column belongs to; its file locates the large object files */
    UnloadSettings settings;
    String encoding;
    PreparedStatement statement;
    DatabaseAccessor accessor;
    /** the parameter of the insert statement, from 1 */
    int index;
    int paramIndex;
    char delimiter = '|';
    boolean last;
    boolean nullable = true;
    boolean trimValues;
    boolean quoted;
    boolean rejectEmpty;
    boolean rejectLeadingSpaces;

    /**
     * The columns of the load file, one a field, for the insert statement
     * the settings hold; md describes the target table.
     */
    static Column[] createColumns(DatabaseAccessor accessor, UnloadSettings settings, ResultSetMetaData md) throws SQLException {
        Column[] columns;
        if (settings.columnPrecisions == null) {
            columns = new Column[settings.columnTypes.length];
            for (int i = 0; i < columns.length; i++)
                columns[i] = createColumn(accessor, md, settings.columnTypes[i], i + 1);
        }
        else {
            columns = new Column[settings.columnPrecisions.length];
            for (int i = 0; i < columns.length; i++) {
                int[] targets = settings.columnPrecisions[i];
                int n = 0;
                for (int m = 0; targets != null && m < targets.length; m++) {
                    if (targets[m] >= 0 && targets[m] < md.getColumnCount())
                        n++;
                }
                Column[] parts = new Column[n];
                for (int m = 0, p = 0; targets != null && m < targets.length; m++) {
                    if (targets[m] >= 0 && targets[m] < md.getColumnCount())
                        parts[p++] = createColumn(accessor, md, targets[m] + 1, settings.columnScales[targets[m]]);
                }
                columns[i] = n == 1 ? parts[0] : (n == 0 ? new Column() : new CompositeColumn(parts));
            }
        }
        for (int i = 0; i < columns.length; i++) {
            columns[i].accessor = accessor;
            columns[i].settings = settings;
            columns[i].trimValues = settings.trimValues;
            columns[i].setDelimiter(settings.delimiter);
        }
        return columns;
    }

    /** The column for the table's column number tableColumn, bound to parameter paramIndex. */
    static Column createColumn(DatabaseAccessor accessor, ResultSetMetaData md, int tableColumn, int paramIndex) throws SQLException {
        Column column;
        int ifxType = IfxProxy.getIfxColumnType(md, tableColumn) & 0xFF;
        int qualifier = IfxProxy.getEncodedLength(md, tableColumn);
        if (ifxType == 14) {
            // intervals: year to month, or day to fraction
            if (((qualifier >> 4) & 0x0F) < 4)
                column = new YearMonthColumn(qualifier);
            else
                column = new DayFractionColumn(qualifier);
        }
        else {
            switch (md.getColumnType(tableColumn)) {
            case Types.DATE:
                column = new DateBinder();
                break;
            case Types.TIME:
                column = new TimeColumn(qualifier);
                break;
            case Types.TIMESTAMP:
                column = new TimestampBinder(qualifier);
                break;
            case Types.DECIMAL:
            case Types.NUMERIC:
            case Types.FLOAT:
            case Types.DOUBLE:
            case Types.REAL:
                column = new DecimalBinder(tableColumn, accessor);
                break;
            case Types.BLOB:
                column = new FileLobBinder(false);
                break;
            case Types.CLOB:
                column = new FileLobBinder(true);
                break;
            case Types.BINARY:
            case Types.VARBINARY:
            case Types.LONGVARBINARY:
                column = new HexBinder();
                break;
            default:
                column = new StringBinder();
            }
        }
        column.accessor = accessor;
        column.index = paramIndex;
        column.paramIndex = paramIndex;
        return column;
    }

    void setDelimiter(char delimiter) {
        this.delimiter = delimiter;
    }

    void setNullable(boolean nullable) {
        this.nullable = nullable;
    }

    void bindParameters(CharReader reader, String encoding, PreparedStatement statement) {
        this.reader = reader;
        this.encoding = encoding;
        this.statement = statement;
    }

    void bindStatement(PreparedStatement statement) {
        this.statement = statement;
    }

    /** Reads this field of the current record and binds it. */
    void applyDefault() throws SQLException, IOException {
        bindCurrent();
    }

    void applyValue(String value) throws SQLException, IOException {
        bind(value);
    }

    void bindCurrent() throws SQLException, IOException {
        bind(currentValue());
    }

    /** Binds the text as a string. */
    void bind(String value) throws SQLException, IOException {
        if (paramIndex < 1)
            return;
        if (value == null) {
            bindNull(Types.VARCHAR);
            return;
        }
        statement.setString(paramIndex, convertValue(value));
    }

    void finish() throws SQLException {
    }

    /**
     * Reads the field's text up to the delimiter or the end of the line,
     * as it stands in the file; null for an empty field.
     */
    String readString() throws IOException {
        StringBuffer sb = new StringBuffer();
        int c;
        boolean escaped = false;
        while ((c = reader.read()) != -1) {
            if (escaped) {
                sb.append('\\').append((char) c);
                escaped = false;
            }
            else if (c == '\\')
                escaped = true;
            else if (c == delimiter) {
                if (last)
                    skipLineEnd();
                break;
            }
            else if (c == '\n')
                break;
            else if (c != '\r')
                sb.append((char) c);
        }
        return sb.length() == 0 ? null : sb.toString();
    }

    /** Takes the end of line after the last field; anything else is stepped back over (advance). */
    private void skipLineEnd() throws IOException {
        int c = reader.read();
        if (c == '\r')
            c = reader.read();
        if (c != '\n' && c != -1)
            reader.advance(1);
    }

    String currentValue() throws IOException {
        return readString();
    }

    /** The field's text with its escapes removed. */
    String decodeString(String value) {
        if (value == null || value.indexOf('\\') < 0)
            return value;
        StringBuffer sb = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' && i + 1 < value.length())
                c = value.charAt(++i);
            sb.append(c);
        }
        return sb.toString();
    }

    String convertValue(String value) {
        return decodeString(value);
    }

    void setNull(int sqlType) throws SQLException {
        if (index > 0)
            statement.setNull(index, sqlType);
    }

    void bindNull(int sqlType) throws SQLException {
        setNull(sqlType);
    }
}
