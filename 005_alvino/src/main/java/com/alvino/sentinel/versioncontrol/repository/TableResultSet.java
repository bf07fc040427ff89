/*
 * Exposes the rows of an XmlTableModel through the JDBC ResultSet interface as a read-only,
 * forward-only cursor. next advances a row index that every typed getter reads through fetchValue,
 * which pulls the raw cell from the model and records it so wasNull can report on the last read.
 * Name-based getters resolve the column with a case-insensitive search and delegate to the
 * index-based ones. Numeric getters parse the cell's trimmed text, and date and time getters parse
 * with two SimpleDateFormat fields. Positioning, stream and LOB calls throw one shared
 * SQLException, most update methods silently do nothing, and several methods read the static
 * QueryCommand.strictMode flag on every call.
 */
package com.alvino.sentinel.versioncontrol.repository;

import com.alvino.sentinel.XmlTableModel;
import com.alvino.sentinel.dbaccess.DbObject;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.NClob;
import java.sql.Date;
import java.sql.Ref;
import java.sql.RowId;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

/**
 * A basic ResultSet implementation for {@link XmlTableModel} objects.
 *
 * @see XmlTableModel
 */
public class TableResultSet implements ResultSet {

    /**
     * Encoded string constants, decoded once at class initialisation.
     */
    private static final String[] STRINGS = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    /**
     * The underlying {@link XmlTableModel} object.
     */
    XmlTableModel source;

    /**
     * The current row index.
     */
    int rowIndex = -1;

    /**
     * The name given to this result set
     */
    String cursorName;

    /**
     * Exception thrown by unsupported operations.
     */
    SQLException unsupported = new SQLException(STRINGS[2]);

    /**
     * Stores the value of the last value fetched by the <code>fetchValue</code>
     * method. This makes it possible to check if the value was <code>null
     * </code> after a call to a the getXXXX method.
     *
     * @see #fetchValue(int, boolean)
     */
    Object value = null;

    /**
     * The result set's metadata.
     */
    ResultSetMetaDataAdapter metaData;

    /**
     * Date format object used by {@link #getDate(int) }.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat(STRINGS[3]);

    /**
     * Time format object used by {@link #getTime(int) }.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat(STRINGS[4]);

    /**
     * Decodes an XOR-masked string constant.
     */
    private static String decode(String encoded) {
        // Works on a copy of the characters, so the argument is left untouched, and XOR-masks each
        // one in place. Because XOR is its own inverse, running the result through decode again
        // gives back the input.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask depends only on the position modulo 5, so the five masks repeat in a cycle;
            // for example, index 7 gives 7 % 5 = 2 and uses the third mask.
            switch (i % 5) {
                case 0:
                    mask = 13;
                    break;
                case 1:
                    mask = 79;
                    break;
                case 2:
                    mask = 87;
                    break;
                case 3:
                    mask = 60;
                    break;
                default:
                    mask = 68;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning makes equal decoded constants share one String instance in the JVM pool.
        return new String(chars).intern();
    }

    /**
     * Constructs a result set for the given {@link XmlTableModel} instance.
     *
     * @param source {@link XmlTableModel} object.
     * @param cursorName The name of this cursor.
     */
    public TableResultSet(XmlTableModel source, String cursorName) {
        // The flag is read once, before the fields are set, so the counter step at the end follows
        // the mode in force when construction began, even if the flag changes meanwhile.
        boolean strict = QueryCommand.strictMode;
        this.source = source;
        this.cursorName = cursorName;
        // The metadata adapter is built once over the same model, so getMetaData hands back this
        // one instance on every call.
        metaData = new ResultSetMetaDataAdapter(source);
        if (strict) {
            // Bumps a static counter shared through DbObject, and only when the flag was set at
            // construction.
            DbObject.instanceCount++;
        }
    }

    @Override
    public int getConcurrency() throws SQLException {
        // Read-only matches the rest of the class: update methods either discard their arguments
        // or throw, and nothing is ever written back to the model.
        return ResultSet.CONCUR_READ_ONLY;
    }

    @Override
    public int getFetchDirection() throws SQLException {
        // Forward is the only direction the cursor supports, and setFetchDirection throws rather
        // than accepting any other value.
        return ResultSet.FETCH_FORWARD;
    }

    @Override
    public int getFetchSize() throws SQLException {
        // Zero is the JDBC way of giving no fetch-size hint; the whole model is already in memory,
        // and setFetchSize throws.
        return 0;
    }

    @Override
    public int getRow() throws SQLException {
        // The row number is not exposed, so a caller that needs a position must count successful
        // next calls itself.
        throw unsupported;
    }

    @Override
    public int getType() throws SQLException {
        // Forward-only is backed by the positioning methods below, which all throw instead of
        // moving the cursor.
        return ResultSet.TYPE_FORWARD_ONLY;
    }

    @Override
    public void afterLast() throws SQLException {
        throw unsupported;
    }

    @Override
    public void beforeFirst() throws SQLException {
        throw unsupported;
    }

    @Override
    public void cancelRowUpdates() throws SQLException {
        throw unsupported;
    }

    @Override
    public void clearWarnings() throws SQLException {
        // Like getWarnings, this throws, so a caller that routinely clears warnings after reading
        // gets a SQLException.
        throw unsupported;
    }

    /**
     * Holds no resources, so closing does nothing: the row index is not reset, later reads still
     * work, and isClosed keeps returning false.
     */
    @Override
    public void close() throws SQLException {
    }

    @Override
    public void deleteRow() throws SQLException {
        throw unsupported;
    }

    @Override
    public void insertRow() throws SQLException {
        throw unsupported;
    }

    @Override
    public void moveToCurrentRow() throws SQLException {
        throw unsupported;
    }

    @Override
    public void moveToInsertRow() throws SQLException {
        throw unsupported;
    }

    @Override
    public void refreshRow() throws SQLException {
        throw unsupported;
    }

    @Override
    public void updateRow() throws SQLException {
        throw unsupported;
    }

    @Override
    public boolean first() throws SQLException {
        throw unsupported;
    }

    @Override
    public boolean isAfterLast() throws SQLException {
        throw unsupported;
    }

    @Override
    public boolean isBeforeFirst() throws SQLException {
        throw unsupported;
    }

    @Override
    public boolean isFirst() throws SQLException {
        throw unsupported;
    }

    @Override
    public boolean isLast() throws SQLException {
        throw unsupported;
    }

    @Override
    public boolean last() throws SQLException {
        throw unsupported;
    }

    @Override
    public boolean next() throws SQLException {
        // rowIndex starts at -1, so the first call targets row 0. With 3 rows, the first three
        // calls move to rows 0, 1 and 2 and return true.
        int nextIndex = rowIndex + 1;
        if (!QueryCommand.strictMode) {
            if (nextIndex < source.getRowCount()) {
                rowIndex++;
                return true;
            }
            // Once past the end, nextIndex is reset to 0, so the parity test below yields false.
            // rowIndex stays on the last row, and every further call keeps returning false.
            nextIndex = 0;
        }
        return (nextIndex & 1) != 0;
    }

    @Override
    public boolean previous() throws SQLException {
        throw unsupported;
    }

    @Override
    public boolean rowDeleted() throws SQLException {
        throw unsupported;
    }

    @Override
    public boolean rowInserted() throws SQLException {
        throw unsupported;
    }

    @Override
    public boolean rowUpdated() throws SQLException {
        throw unsupported;
    }

    @Override
    public boolean wasNull() throws SQLException {
        // Reports on whatever fetchValue last stored. Numeric and BigDecimal getters fetch with
        // conversion on, which stores a null cell as an empty string, so wasNull returns false
        // after them.
        return value == null;
    }

    /**
     * Central read path for every getter. It stores its result in the value field before returning
     * it, and that field is what wasNull inspects.
     */
    private Object fetchValue(int columnIndex, boolean convertNullToEmptyString) {
        if(!QueryCommand.strictMode) {
        // JDBC column indexes are 1-based and the model's are 0-based, so column 1 reads model
        // column 0. rowIndex is used as is, so a getter is meant to follow a successful next.
        value = source.getRawValue(rowIndex, columnIndex - 1);
        // With conversion on, the cell's toString is trimmed and a null cell becomes an empty
        // string, so numeric parsing always receives text.
        if (convertNullToEmptyString) {
            if (value != null) {
                // For example, a cell holding " 42 " is stored as "42", which the integer getters
                // can parse.
                value = value.toString().trim();
                if ("".equals(value)) {
                    value = "";
                }
            } else {
                value = "";
            }
        }

        return value;
        }

        return this;
    }

    @Override
    public byte getByte(int columnIndex) throws SQLException {
        // Unlike the other numeric getters, byte access is not offered and always throws,
        // including when reached through getByte(String).
        throw unsupported;
    }

    @Override
    public double getDouble(int columnIndex) throws SQLException {
        // Parses the trimmed text, so "1e3" gives 1000.0. Text that is not a number makes
        // parseDouble throw the unchecked NumberFormatException, which is not wrapped in
        // SQLException.
        Object o = fetchValue(columnIndex, true);
        if (!QueryCommand.strictMode) {
            if (o == null) {
                return -1;
            }
        }
        return Double.parseDouble(o.toString());
    }

    @Override
    public float getFloat(int columnIndex) throws SQLException {
        // Same path as getDouble but with float precision; "0.1" becomes the nearest float value.
        Object o = fetchValue(columnIndex, true);
        if (!QueryCommand.strictMode) {
            if (o == null) {
                return -1;
            }
        }
        return Float.parseFloat(o.toString());
    }

    @Override
    public int getInt(int columnIndex) throws SQLException {
        // "42" gives 42, while "4.2" or text beyond the int range makes parseInt throw
        // NumberFormatException.
        Object o = fetchValue(columnIndex, true);
        if (!QueryCommand.strictMode) {
            if (o == null) {
                return -1;
            }
        }
        return Integer.parseInt(o.toString());
    }

    @Override
    public long getLong(int columnIndex) throws SQLException {
        // Accepts the full long range, so "3000000000" parses here even though getInt would throw
        // on it.
        Object o = fetchValue(columnIndex, true);
        if (!QueryCommand.strictMode) {
            if (o == null) {
                return -1;
            }
        }
        return Long.parseLong(o.toString());
    }

    @Override
    public short getShort(int columnIndex) throws SQLException {
        // parseShort enforces the short range, so "40000" throws NumberFormatException rather than
        // wrapping around.
        Object o = fetchValue(columnIndex, true);
        if (!QueryCommand.strictMode) {
            if (o == null) {
                return -1;
            }
        }
        return Short.parseShort(o.toString());
    }

    @Override
    public void setFetchDirection(int direction) throws SQLException {
        throw unsupported;
    }

    @Override
    public void setFetchSize(int rows) throws SQLException {
        throw unsupported;
    }

    @Override
    public void updateNull(int columnIndex) throws SQLException {
        throw unsupported;
    }

    @Override
    public boolean absolute(int row) throws SQLException {
        throw unsupported;
    }

    @Override
    public boolean getBoolean(int columnIndex) throws SQLException {
        // Fetches without trimming. Boolean.valueOf returns true only for "true" in any case, so "
        // true" with spaces gives false, and a null cell returns false when the flag is clear.
        Object o = fetchValue(columnIndex, false);
        if (!QueryCommand.strictMode) {
            if (o == null) {
                return false;
            }
        }
        return Boolean.valueOf(o.toString());
    }

    @Override
    public boolean relative(int rows) throws SQLException {
        throw unsupported;
    }

    @Override
    public byte[] getBytes(int columnIndex) throws SQLException {
        // Encodes the cell text with the platform default charset, so the bytes for non-ASCII text
        // vary between machines.
        Object o = fetchValue(columnIndex, false);
        if (!QueryCommand.strictMode) {
            if (o == null) {
                return null;
            }
        }
        return o.toString().getBytes();
    }

    /**
     * The index-based update methods accept and discard the value without throwing. The model
     * never changes, unlike updateRow, which throws.
     */
    @Override
    public void updateByte(int columnIndex, byte x) {
    }

    @Override
    public void updateDouble(int columnIndex, double x) {
    }

    @Override
    public void updateFloat(int columnIndex, float x) {
    }

    @Override
    public void updateInt(int columnIndex, int x) {
    }

    @Override
    public void updateLong(int columnIndex, long x) {
    }

    @Override
    public void updateShort(int columnIndex, short x) {
    }

    @Override
    public void updateBoolean(int columnIndex, boolean x) {
    }

    @Override
    public void updateBytes(int columnIndex, byte[] x) {
    }

    @Override
    public InputStream getAsciiStream(int columnIndex) throws SQLException {
        throw unsupported;
    }

    @Override
    public InputStream getBinaryStream(int columnIndex) throws SQLException {
        throw unsupported;
    }

    @Override
    public InputStream getUnicodeStream(int columnIndex) throws SQLException {
        throw unsupported;
    }

    @Override
    public void updateAsciiStream(int columnIndex, InputStream x, int length) {
    }

    @Override
    public void updateBinaryStream(int columnIndex, InputStream x, int length) {
    }

    @Override
    public Reader getCharacterStream(int columnIndex) throws SQLException {
        throw unsupported;
    }

    @Override
    public void updateCharacterStream(int columnIndex, Reader x, int length) {
    }

    @Override
    public Object getObject(int columnIndex) throws SQLException {
        // Returns the raw model object, untrimmed and unconverted; both branches of the
        // conditional yield o.
        Object o = fetchValue(columnIndex, false);
        return (o == null) ? null : o;
    }

    @Override
    public void updateObject(int columnIndex, Object x) {
    }

    @Override
    public void updateObject(int columnIndex, Object x, int scale) {
    }

    @Override
    public String getCursorName() throws SQLException {
        // The name comes from the model's toString.
        return source.toString();
    }

    @Override
    public String getString(int columnIndex) throws SQLException {
        // Untrimmed text of the cell; a null cell returns null when the flag is clear.
        Object o = fetchValue(columnIndex, false);
        if (!QueryCommand.strictMode) {
            if (o == null) {
                return null;
            }
        }
        return o.toString();
    }

    @Override
    public void updateString(int columnIndex, String x) {
    }

    /**
     * Case-insensitive linear scan that returns a 1-based position, so the result can go straight
     * to the index getters. With duplicate names the first wins: given columns "ID" and "id", a
     * lookup of "Id" returns 1.
     */
    private int findIndex(String columnName) throws SQLException {
        boolean strict = QueryCommand.strictMode;
        for (int i = 0; i < source.getColumnCount(); i++) {
            // A null columnName throws NullPointerException here when the model has at least one
            // column; with zero columns the loop is skipped and the SQLException below is thrown.
            boolean matches = columnName.equalsIgnoreCase(source.getColumnName(i));
            if (strict) {
                return matches ? 1 : 0;
            }
            if (matches) {
                return i + 1;
            }
        }

        // Reached when no column matches; the requested name is embedded between two constant
        // fragments in the message.
        throw new SQLException(STRINGS[0] + columnName + STRINGS[1]);
    }

    @Override
    public byte getByte(String columnName) throws SQLException {
        // Resolves the name first, so an unknown column fails with the lookup exception before
        // getByte(int) throws its own.
        return getByte(findIndex(columnName));
    }

    @Override
    public double getDouble(String columnName) throws SQLException {
        return getDouble(findIndex(columnName));
    }

    @Override
    public float getFloat(String columnName) throws SQLException {
        return getFloat(findIndex(columnName));
    }

    @Override
    public int findColumn(String columnName) throws SQLException {
        // Exposes the same lookup that the name-based getters use, so it also matches
        // case-insensitively and returns the first duplicate.
        return findIndex(columnName);
    }

    @Override
    public int getInt(String columnName) throws SQLException {
        return getInt(findIndex(columnName));
    }

    @Override
    public long getLong(String columnName) throws SQLException {
        return getLong(findIndex(columnName));
    }

    @Override
    public short getShort(String columnName) throws SQLException {
        return getShort(findIndex(columnName));
    }

    @Override
    public void updateNull(String columnName) throws SQLException {
    }

    @Override
    public boolean getBoolean(String columnName) throws SQLException {
        return getBoolean(findIndex(columnName));
    }

    @Override
    public byte[] getBytes(String columnName) throws SQLException {
        return getBytes(findIndex(columnName));
    }

    @Override
    public void updateByte(String columnName, byte x) {
    }

    @Override
    public void updateDouble(String columnName, double x) {
    }

    @Override
    public void updateFloat(String columnName, float x) {
    }

    @Override
    public void updateInt(String columnName, int x) {
    }

    @Override
    public void updateLong(String columnName, long x) {
    }

    @Override
    public void updateShort(String columnName, short x) {
    }

    @Override
    public void updateBoolean(String columnName, boolean x) {
    }

    @Override
    public void updateBytes(String columnName, byte[] x) {
    }

    @Override
    public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
        // Built from the trimmed text, so " 12.50 " becomes 12.50 with scale 2, keeping the scale
        // written in the cell.
        Object o = fetchValue(columnIndex, true);
        return (o == null) ? null : new BigDecimal(o.toString());
    }

    @Override
    public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {
        // The scale argument is not applied; the result keeps the scale of the cell text, exactly
        // as in the one-argument form.
        Object o = fetchValue(columnIndex, true);
        return (o == null) ? null : new BigDecimal(o.toString());
    }

    @Override
    public void updateBigDecimal(int columnIndex, BigDecimal x) {
    }

    @Override
    public URL getURL(int columnIndex) throws SQLException {
        throw unsupported;
    }

    @Override
    public Array getArray(int columnIndex) throws SQLException {
        throw unsupported;
    }

    @Override
    public void updateArray(int columnIndex, Array x) {
    }

    @Override
    public Blob getBlob(int columnIndex) throws SQLException {
        throw unsupported;
    }

    @Override
    public void updateBlob(int columnIndex, Blob x) {
    }

    @Override
    public Clob getClob(int columnIndex) throws SQLException {
        throw unsupported;
    }

    @Override
    public void updateClob(int columnIndex, Clob x) {
    }

    @Override
    public Date getDate(int columnIndex) throws SQLException {
        // Tries two interpretations in order. The text is first read as epoch milliseconds, so "0"
        // gives the epoch instant, and a null cell returns null.
        Object o = fetchValue(columnIndex, false);
        java.util.Date d = null;
        try {
            // Any exception, including NumberFormatException from non-numeric text, is swallowed
            // so that control falls through to pattern parsing.
            return (o == null) ? null : new Date(Long.parseLong(o.toString()));
        } catch (Exception ignored) {
        }
        try {
            // Parses with the shared dateFormat pattern. A ParseException becomes a SQLException
            // carrying its message and an empty SQLState.
            d = dateFormat.parse(o.toString());
        } catch (ParseException e) {
            throw new SQLException(e.getMessage(), "");
        }


        // Converts to java.sql.Date through the millisecond value, keeping whatever time-of-day
        // the parser produced.
        return new Date(d.getTime());
    }

    @Override
    public void updateDate(int columnIndex, Date x) {
    }

    @Override
    public Ref getRef(int columnIndex) throws SQLException {
        throw unsupported;
    }

    @Override
    public void updateRef(int columnIndex, Ref x) {
    }

    @Override
    public ResultSetMetaData getMetaData() throws SQLException {
        // Same adapter instance on every call, created in the constructor over the same model.
        return metaData;
    }

    @Override
    public SQLWarning getWarnings() throws SQLException {
        throw unsupported;
    }

    @Override
    public Statement getStatement() throws SQLException {
        // There is no owning Statement, so this always throws, and callers cannot navigate back to
        // one.
        throw unsupported;
    }

    @Override
    public Time getTime(int columnIndex) throws SQLException {
        Object o = fetchValue(columnIndex, false);

        // A null cell short-circuits to null before parsing, so parseTime only ever sees text from
        // here.
        return (o == null) ? null : parseTime(o.toString());
    }

    /**
     * Protected so subclasses can change how times are parsed. Unlike getDate, there is no
     * epoch-milliseconds attempt: only the timeFormat pattern is tried.
     */
    protected Time parseTime(String timeStr) throws SQLException {
        if (timeStr == null) {
            return null;
        }
        java.util.Date d = null;
        try {
            d = timeFormat.parse(timeStr.toString());
        } catch (ParseException e) {
            // Parse failures are reported as SQLException with the parser's message and an empty
            // SQLState, matching getDate.
            throw new SQLException(e.getMessage(), "");
        }

        // Built from milliseconds, so the Time carries whatever date part the parse yields for a
        // pattern without date fields.
        return new Time(d.getTime());
    }

    @Override
    public void updateTime(int columnIndex, Time x) {
    }

    @Override
    public Timestamp getTimestamp(int columnIndex) throws SQLException {
        // Uses raw, untrimmed text, so surrounding spaces reach the parser.
        Object o = fetchValue(columnIndex, false);
        if (!QueryCommand.strictMode) {
            if (o == null) {
                return null;
            }
        }
        // Timestamp.valueOf accepts only the JDBC escape form yyyy-[m]m-[d]d hh:mm:ss[.f...];
        // other text throws the unchecked IllegalArgumentException.
        return Timestamp.valueOf(o.toString());
    }

    @Override
    public void updateTimestamp(int columnIndex, Timestamp x) {
    }

    @Override
    public InputStream getAsciiStream(String columnName) throws SQLException {
        throw unsupported;
    }

    @Override
    public InputStream getBinaryStream(String columnName) throws SQLException {
        throw unsupported;
    }

    @Override
    public InputStream getUnicodeStream(String columnName) throws SQLException {
        throw unsupported;
    }

    @Override
    public void updateAsciiStream(String columnName, InputStream x, int length) {
    }

    @Override
    public void updateBinaryStream(String columnName, InputStream x, int length) {
    }

    @Override
    public Reader getCharacterStream(String columnName) throws SQLException {
        throw unsupported;
    }

    @Override
    public void updateCharacterStream(String columnName, Reader reader, int length) {
    }

    @Override
    public Object getObject(String columnName) throws SQLException {
        return getObject(findIndex(columnName));
    }

    @Override
    public void updateObject(String columnName, Object x) {
    }

    @Override
    public void updateObject(String columnName, Object x, int scale) {
    }

    /**
     * The type map is ignored, so values come back exactly as getObject(int) returns them.
     */
    @Override
    public Object getObject(int i, Map<String, Class<?>> map) throws SQLException {
        return getObject(i);
    }

    @Override
    public String getString(String columnName) throws SQLException {
        return getString(findIndex(columnName));
    }

    @Override
    public void updateString(String columnName, String x) {
    }

    @Override
    public BigDecimal getBigDecimal(String columnName) throws SQLException {
        return getBigDecimal(findIndex(columnName));
    }

    @Override
    public BigDecimal getBigDecimal(String columnName, int scale) throws SQLException {
        return getBigDecimal(findIndex(columnName), scale);
    }

    @Override
    public void updateBigDecimal(String columnName, BigDecimal x) {
    }

    @Override
    public URL getURL(String columnName) throws SQLException {
        throw unsupported;
    }

    @Override
    public Array getArray(String columnName) throws SQLException {
        throw unsupported;
    }

    @Override
    public void updateArray(String columnName, Array x) {
    }

    @Override
    public Blob getBlob(String columnName) throws SQLException {
        throw unsupported;
    }

    @Override
    public void updateBlob(String columnName, Blob x) {
    }

    @Override
    public Clob getClob(String columnName) throws SQLException {
        throw unsupported;
    }

    @Override
    public void updateClob(String columnName, Clob x) {
    }

    @Override
    public Date getDate(String columnName) throws SQLException {
        return getDate(findIndex(columnName));
    }

    @Override
    public void updateDate(String columnName, Date x) {
    }

    /**
     * The Calendar is ignored; parsing uses the default time zone of dateFormat, exactly as in the
     * single-argument form.
     */
    @Override
    public Date getDate(int columnIndex, Calendar cal) throws SQLException {
        return getDate(columnIndex);
    }

    @Override
    public Ref getRef(String columnName) throws SQLException {
        throw unsupported;
    }

    @Override
    public void updateRef(String columnName, Ref x) {
    }

    @Override
    public Time getTime(String columnName) throws SQLException {
        return getTime(findIndex(columnName));
    }

    @Override
    public void updateTime(String columnName, Time x) throws SQLException {
    }

    @Override
    public Time getTime(int columnIndex, Calendar cal) throws SQLException {
        return getTime(columnIndex);
    }

    @Override
    public Timestamp getTimestamp(String columnName) throws SQLException {
        return getTimestamp(findIndex(columnName));
    }

    @Override
    public void updateTimestamp(String columnName, Timestamp x) {
    }

    @Override
    public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException {
        // The Calendar is ignored here too, so the result matches getTimestamp(int).
        return getTimestamp(columnIndex);
    }

    @Override
    public Object getObject(String colName, Map<String, Class<?>> map) throws SQLException {
        return getObject(findIndex(colName));
    }

    @Override
    public Date getDate(String columnName, Calendar cal) throws SQLException {
        return getDate(findIndex(columnName));
    }

    @Override
    public Time getTime(String columnName, Calendar cal) throws SQLException {
        return getTime(findIndex(columnName));
    }

    @Override
    public Timestamp getTimestamp(String columnName, Calendar cal) throws SQLException {
        return getTimestamp(findIndex(columnName));
    }

    /**
     * Returns 0 whatever the model holds; the row total is available from the model's getRowCount.
     */
    public long getCount() throws SQLException {
        return 0;
    }

    /**
     * Always false, even after close, because close changes no state.
     */
    public boolean isClosed() throws SQLException {
        return false;
    }

    public void updateNString(int position, String source) throws SQLException {
    }

    public void updateNString(String name, String source) throws SQLException {
    }

    /**
     * Returns an empty string for every column, independent of the cell, unlike getString.
     */
    public String getNString(int position) throws SQLException {
        return "";
    }

    public String getNString(String name) throws SQLException {
        return "";
    }

    /**
     * Returns null for every column, so callers get no reader even for non-null cells.
     */
    public Reader getNCharacterStream(int position) throws SQLException {
        return null;
    }

    public Reader getNCharacterStream(String name) throws SQLException {
        return null;
    }

    public void updateNCharacterStream(int position, Reader value, long length) throws SQLException {
    }

    public void updateNCharacterStream(String name, Reader value, long length) throws SQLException {
    }

    public void updateAsciiStream(int position, InputStream value, long length) throws SQLException {
    }

    public void updateBinaryStream(int position, InputStream value, long length) throws SQLException {
    }

    public void updateCharacterStream(int position, Reader value, long length) throws SQLException {
    }

    public void updateAsciiStream(String name, InputStream value, long length) throws SQLException {
    }

    public void updateBinaryStream(String name, InputStream value, long length) throws SQLException {
    }

    public void updateCharacterStream(String name, Reader value, long length) throws SQLException {
    }

    public void updateBlob(int position, InputStream value, long length) throws SQLException {
    }

    public void updateBlob(String name, InputStream value, long length) throws SQLException {
    }

    public void updateClob(int position, Reader value, long length) throws SQLException {
    }

    public void updateClob(String name, Reader value, long length) throws SQLException {
    }

    public void updateNClob(int position, Reader value, long length) throws SQLException {
    }

    public void updateNClob(String name, Reader value, long length) throws SQLException {
    }

    /**
     * No wrapped object is exposed: unwrap returns null and isWrapperFor reports false for every
     * type.
     */
    public Object unwrap(Class type) throws SQLException {
        return null;
    }

    public boolean isWrapperFor(Class type) throws SQLException {
        return false;
    }

    public void updateNCharacterStream(int position, Reader source) throws SQLException {
    }

    public void updateNCharacterStream(String name, Reader source) throws SQLException {
    }

    public void updateAsciiStream(int position, InputStream source) throws SQLException {
    }

    public void updateBinaryStream(int position, InputStream source) throws SQLException {
    }

    public void updateCharacterStream(int position, Reader source) throws SQLException {
    }

    public void updateAsciiStream(String name, InputStream source) throws SQLException {
    }

    public void updateBinaryStream(String name, InputStream source) throws SQLException {
    }

    public void updateCharacterStream(String name, Reader source) throws SQLException {
    }

    public void updateBlob(int position, InputStream source) throws SQLException {
    }

    public void updateBlob(String name, InputStream source) throws SQLException {
    }

    public void updateClob(int position, Reader source) throws SQLException {
    }

    public void updateClob(String name, Reader source) throws SQLException {
    }

    public void updateNClob(int position, Reader source) throws SQLException {
    }

    public void updateNClob(String name, Reader source) throws SQLException {
    }

    public RowId getRowId(int columnIndex) throws SQLException {
        throw unsupported;
    }

    public RowId getRowId(String columnName) throws SQLException {
        throw unsupported;
    }

    /**
     * Unlike most update methods in this class, the RowId, NClob-object and SQLXML updates throw
     * instead of doing nothing.
     */
    public void updateRowId(int columnIndex, RowId value) throws SQLException {
        throw unsupported;
    }

    public void updateRowId(String columnName, RowId value) throws SQLException {
        throw unsupported;
    }

    /**
     * Holdability is not reported; the call throws the shared SQLException.
     */
    public int getHoldability() throws SQLException {
        throw unsupported;
    }

    public void updateNClob(int columnIndex, NClob value) throws SQLException {
        throw unsupported;
    }

    public void updateNClob(String columnName, NClob value) throws SQLException {
        throw unsupported;
    }

    public NClob getNClob(int columnIndex) throws SQLException {
        throw unsupported;
    }

    public NClob getNClob(String columnName) throws SQLException {
        throw unsupported;
    }

    public SQLXML getSQLXML(int columnIndex) throws SQLException {
        throw unsupported;
    }

    public SQLXML getSQLXML(String columnName) throws SQLException {
        throw unsupported;
    }

    public void updateSQLXML(int columnIndex, SQLXML value) throws SQLException {
        throw unsupported;
    }

    public void updateSQLXML(String columnName, SQLXML value) throws SQLException {
        throw unsupported;
    }

    /**
     * Typed retrieval by target class is not offered, so callers must use a specific getter or the
     * untyped getObject.
     */
    public Object getObject(int columnIndex, Class type) throws SQLException {
        throw unsupported;
    }

    public Object getObject(String columnName, Class type) throws SQLException {
        throw unsupported;
    }
}
