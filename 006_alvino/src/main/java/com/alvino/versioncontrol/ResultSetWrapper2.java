/*
 * Implements java.sql.ResultSet by holding another ResultSet and forwarding cursor movement,
 * column reads, metadata and warnings to it. Closing the wrapper closes the delegate and then
 * calls release on the ConnectionPool passed as pool, so the pooled resource is released when the
 * result set is closed. Writes are split. Row operations and the stream, reader, RowId, NClob and
 * SQLXML updates near the end forward to the delegate. The per-type value updates, the int-length
 * stream updates and updateNull by label have empty bodies, so values passed to them never reach
 * the delegate. A few JDBC 4 members return constants.
 */
package com.alvino.versioncontrol;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.RowId;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

class ResultSetWrapper2 implements ResultSet {
	/**
	 * Delegate for every forwarded call; it is never null-checked, so a null here fails with
	 * NullPointerException on the first forwarded call.
	 */
	ResultSet resultSet;
	/**
	 * Released by close after the delegate is closed; nothing records that close has run, so a
	 * second close calls release again.
	 */
	ConnectionPool pool;
	String cursorName;
	private final ConnectionPool parent;
	
	/**
	 * Stores the arguments as given, without checks; pool is the ConnectionPool that close
	 * releases.
	 */
	ResultSetWrapper2(ConnectionPool parent, ResultSet resultSet, ConnectionPool pool, String cursorName) {
		this.parent = parent;
		this.resultSet = resultSet;
		this.pool = pool;
		this.cursorName = cursorName;		
	}

	/**
	 * Cursor properties are read from the delegate on each call; the wrapper caches none of them.
	 */
	public int getConcurrency() throws SQLException {
		return resultSet.getConcurrency();
	}

	public int getFetchDirection() throws SQLException {
		return resultSet.getFetchDirection();
	}

	public int getFetchSize() throws SQLException {
		return resultSet.getFetchSize();
	}

	public int getRow() throws SQLException {
		return resultSet.getRow();
	}

	public int getType() throws SQLException {
		return resultSet.getType();
	}

	/**
	 * Returns false without consulting the delegate, so the result stays false even after close
	 * has run.
	 */
	public boolean isClosed() throws SQLException {
		return false;
	}

	/**
	 * Positioning calls pass straight through, so an SQLException the driver raises, for example
	 * on a forward-only cursor, propagates unchanged.
	 */
	public void afterLast() throws SQLException {
		resultSet.afterLast();		
	}

	public void beforeFirst() throws SQLException {
		resultSet.beforeFirst();		
	}

	public void cancelRowUpdates() throws SQLException {
		resultSet.cancelRowUpdates();		
	}

	public void clearWarnings() throws SQLException {
		resultSet.clearWarnings();		
	}

	/**
	 * The delegate is closed first and the pool released second; if resultSet.close throws, the
	 * exception leaves before pool.release runs, so the pool is not released on that path.
	 */
	public void close() throws SQLException {
		resultSet.close();
		pool.release();		
	}

	/**
	 * Row-level writes forward, but most column setters in this class have empty bodies. As a
	 * result, updateRow or insertRow carries only changes made through updateNull by index and
	 * through the stream, reader, RowId, NClob and SQLXML setters near the end.
	 */
	public void deleteRow() throws SQLException {
		resultSet.deleteRow();		
	}

	public void insertRow() throws SQLException {
		resultSet.insertRow();		
	}

	public void moveToCurrentRow() throws SQLException {
		resultSet.moveToCurrentRow();		
	}

	public void moveToInsertRow() throws SQLException {
		resultSet.moveToInsertRow();		
	}

	public void refreshRow() throws SQLException {
		resultSet.refreshRow();		
	}

	public void updateRow() throws SQLException {
		resultSet.updateRow();		
	}

	public boolean first() throws SQLException {
		return resultSet.first();
	}

	public boolean isAfterLast() throws SQLException {
		return resultSet.isAfterLast();
	}

	public boolean isBeforeFirst() throws SQLException {
		return resultSet.isBeforeFirst();
	}

	public boolean isFirst() throws SQLException {
		return resultSet.isFirst();
	}

	public boolean isLast() throws SQLException {
		return resultSet.isLast();
	}

	@Override
	public boolean last() throws SQLException {
		return resultSet.last();
	}

	/**
	 * The wrapper keeps no row state of its own, so calls made on the wrapper and calls made
	 * directly on the delegate move one shared cursor.
	 */
	@Override
	public boolean next() throws SQLException {
		return resultSet.next();
	}


	@Override
	public boolean previous() throws SQLException {
		return resultSet.previous();
	}

	@Override
	public boolean rowDeleted() throws SQLException {
		return resultSet.rowDeleted();
	}

	@Override
	public boolean rowInserted() throws SQLException {
		return resultSet.rowInserted();
	}

	@Override
	public boolean rowUpdated() throws SQLException {
		return resultSet.rowUpdated();
	}

	/**
	 * Refers to the delegate's last column read. getNString and getNCharacterStream do not read
	 * the delegate, so wasNull after either of them still reports the read made before them.
	 */
	@Override
	public boolean wasNull() throws SQLException {
		return resultSet.wasNull();
	}

	/**
	 * Index-based getters pass the column index on unchanged, so the delegate's 1-based numbering
	 * and its out-of-range errors apply as they are.
	 */
	@Override
	public byte getByte(int columnIndex) throws SQLException {
		return resultSet.getByte(columnIndex);
	}

	@Override
	public double getDouble(int columnIndex) throws SQLException {
		return resultSet.getDouble(columnIndex);
	}

	@Override
	public float getFloat(int columnIndex) throws SQLException {
		return resultSet.getFloat(columnIndex);
	}

	@Override
	public int getInt(int columnIndex) throws SQLException {
		return resultSet.getInt(columnIndex);
	}

	@Override
	public long getLong(int columnIndex) throws SQLException {
		return resultSet.getLong(columnIndex);
	}

	@Override
	public short getShort(int columnIndex) throws SQLException {
		return resultSet.getShort(columnIndex);
	}

	@Override
	public void setFetchDirection(int direction) throws SQLException {
		resultSet.setFetchDirection(direction);
	}

	@Override
	public void setFetchSize(int rows) throws SQLException {
		resultSet.setFetchSize(rows);
	}

	/**
	 * updateNull by index forwards, while the overload that takes a label has an empty body.
	 */
	@Override
	public void updateNull(int columnIndex) throws SQLException {
		resultSet.updateNull(columnIndex);		
	}

	/**
	 * Row arguments, including negative ones, pass through unchanged, so their meaning is the one
	 * the delegate's ResultSet contract defines.
	 */
	@Override
	public boolean absolute(int row) throws SQLException {
		return resultSet.absolute(row);
	}

	@Override
	public boolean getBoolean(int columnIndex) throws SQLException {
		return resultSet.getBoolean(columnIndex);
	}

	@Override
	public boolean relative(int rows) throws SQLException {
		return resultSet.relative(rows);
	}

	@Override
	public byte[] getBytes(int columnIndex) throws SQLException {
		return resultSet.getBytes(columnIndex);
	}

	/**
	 * The typed value updates by index have empty bodies: the value is discarded, the delegate's
	 * row is untouched, and a later updateRow sends nothing for this column. They also drop the
	 * throws clause, which an override is allowed to do.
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

	/**
	 * The stream comes straight from the delegate's current row. The ResultSet contract expects it
	 * to be read before the next getter call or cursor move, and the wrapper adds no buffering of
	 * its own.
	 */
	@Override

	public InputStream getAsciiStream(int columnIndex) throws SQLException {
		return resultSet.getAsciiStream(columnIndex);
	}

	@Override
	public InputStream getBinaryStream(int columnIndex) throws SQLException {
		return resultSet.getBinaryStream(columnIndex);
	}

	@Override
	public InputStream getUnicodeStream(int columnIndex) throws SQLException {
		return resultSet.getUnicodeStream(columnIndex);
	}

	/**
	 * This int-length stream update has an empty body, unlike the long-length overloads near the
	 * end of the class, which forward.
	 */
	@Override
	public void updateAsciiStream(int columnIndex, InputStream x, int length) {
		
	}

	@Override
	public void updateBinaryStream(int columnIndex, InputStream x, int length) {
		
	}

	@Override
	public Reader getCharacterStream(int columnIndex) throws SQLException {
		return resultSet.getCharacterStream(columnIndex);
	}

	/**
	 * Like the int-length stream updates, this character-stream update with an int length discards
	 * the reader, while the long-length overload near the end forwards.
	 */
	@Override
	public void updateCharacterStream(int columnIndex, Reader x, int length) {		
	}

	@Override
	public Object getObject(int columnIndex) throws SQLException {
		return resultSet.getObject(columnIndex);
	}

	/**
	 * Both updateObject overloads by index have empty bodies, whatever the object or scale passed.
	 */
	@Override
	public void updateObject(int columnIndex, Object x) {
		
	}

	@Override
	public void updateObject(int columnIndex, Object x, int scaleOrLength) {
		
	}

	@Override
	public String getCursorName() throws SQLException {
		return resultSet.getCursorName();
	}

	@Override
	public String getString(int columnIndex) throws SQLException {
		return resultSet.getString(columnIndex);
	}

	@Override
	public void updateString(int columnIndex, String x) {
		
	}

	/**
	 * Label-based getters hand the label to the delegate, which resolves it by its own rules,
	 * including any case handling and the error for an unknown label.
	 */
	@Override
	public byte getByte(String columnLabel) throws SQLException {
		return resultSet.getByte(columnLabel);
	}

	@Override
	public double getDouble(String columnLabel) throws SQLException {
		return resultSet.getDouble(columnLabel);
	}

	@Override
	public float getFloat(String columnLabel) throws SQLException {
		return resultSet.getFloat(columnLabel);
	}

	/**
	 * The delegate resolves the label to its own column index; the wrapper does not remap columns,
	 * so the result can be passed unchanged to the index-based getters here.
	 */
	@Override
	public int findColumn(String columnLabel) throws SQLException {
		return resultSet.findColumn(columnLabel);
	}

	@Override
	public int getInt(String columnLabel) throws SQLException {
		return resultSet.getInt(columnLabel);
	}

	@Override
	public long getLong(String columnLabel) throws SQLException {
		return resultSet.getLong(columnLabel);
	}

	@Override
	public short getShort(String columnLabel) throws SQLException {
		return resultSet.getShort(columnLabel);
	}

	/**
	 * updateNull by label has an empty body, unlike updateNull by index, which forwards.
	 */
	@Override
	public void updateNull(String columnLabel) throws SQLException {
		
	}

	@Override
	public boolean getBoolean(String columnLabel) throws SQLException {
		return resultSet.getBoolean(columnLabel);
	}

	@Override
	public byte[] getBytes(String columnLabel) throws SQLException {
		return resultSet.getBytes(columnLabel);
	}

	/**
	 * The label-based typed updates have empty bodies too, so neither the index form nor the label
	 * form of these setters changes the delegate.
	 */
	@Override
	public void updateByte(String columnLabel, byte x) {
		
	}

	@Override
	public void updateDouble(String columnLabel, double x) {
		
	}

	@Override
	public void updateFloat(String columnLabel, float x) {
		
	}

	@Override
	public void updateInt(String columnLabel, int x) {
		
	}

	@Override
	public void updateLong(String columnLabel, long x) {
		
	}

	@Override
	public void updateShort(String columnLabel, short x) {
		
	}

	@Override
	public void updateBoolean(String columnLabel, boolean x)  {
		
	}

	@Override
	public void updateBytes(String columnLabel, byte[] x) {
		
	}

	@Override
	public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
		return resultSet.getBigDecimal(columnIndex);
	}

	@Override
	public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {
		return resultSet.getBigDecimal(columnIndex, scale);
	}

	/**
	 * Object-valued updates by index, covering BigDecimal, Array, Blob, Clob, Date, Ref, Time and
	 * Timestamp, have empty bodies like the primitive ones.
	 */
	@Override
	public void updateBigDecimal(int columnIndex, BigDecimal x) {
		
	}

	@Override
	public URL getURL(int columnIndex) throws SQLException {
		return resultSet.getURL(columnIndex);
	}

	@Override
	public Array getArray(int columnIndex) throws SQLException {
		return resultSet.getArray(columnIndex);
	}

	@Override
	public void updateArray(int columnIndex, Array x) {
		
	}

	@Override
	public Blob getBlob(int columnIndex) throws SQLException {
		return resultSet.getBlob(columnIndex);
	}

	@Override
	public void updateBlob(int columnIndex, Blob x)  {
		
	}

	@Override
	public Clob getClob(int columnIndex) throws SQLException {
		return resultSet.getClob(columnIndex);
	}

	@Override
	public void updateClob(int columnIndex, Clob x) {
		
	}

	@Override
	public Date getDate(int columnIndex) throws SQLException {
		return resultSet.getDate(columnIndex);
	}

	@Override
	public void updateDate(int columnIndex, Date x)  {
		
	}

	@Override
	public Ref getRef(int columnIndex) throws SQLException {
		return resultSet.getRef(columnIndex);
	}

	@Override
	public void updateRef(int columnIndex, Ref x) {
		
	}

	/**
	 * Metadata comes from the delegate, so column counts and types describe the underlying query;
	 * the wrapper adds or hides no columns.
	 */
	@Override
	public ResultSetMetaData getMetaData() throws SQLException {
		return resultSet.getMetaData();
	}

	/**
	 * The warning chain is the delegate's own; the wrapper adds no warnings of its own.
	 */
	@Override
	public SQLWarning getWarnings() throws SQLException {
		return resultSet.getWarnings();
	}

	/**
	 * Returns the delegate's Statement itself rather than a wrapper around it.
	 */
	@Override
	public Statement getStatement() throws SQLException {
		return resultSet.getStatement();
	}

	@Override
	public Time getTime(int columnIndex) throws SQLException {
		return resultSet.getTime(columnIndex);
	}

	@Override
	public void updateTime(int columnIndex, Time x) {
		
	}

	@Override
	public Timestamp getTimestamp(int columnIndex) throws SQLException {
		return resultSet.getTimestamp(columnIndex);
	}

	@Override
	public void updateTimestamp(int columnIndex, Timestamp x)  {
		
	}

	@Override
	public InputStream getAsciiStream(String columnLabel) throws SQLException {
		return resultSet.getAsciiStream(columnLabel);
	}

	@Override
	public InputStream getBinaryStream(String columnLabel) throws SQLException {
		return resultSet.getBinaryStream(columnLabel);
	}

	@Override
	public InputStream getUnicodeStream(String columnLabel) throws SQLException {
		return resultSet.getUnicodeStream(columnLabel);
	}

	@Override
	public void updateAsciiStream(String columnLabel, InputStream x, int length) {
		
	}

	@Override
	public void updateBinaryStream(String columnLabel, InputStream x, int length) {
		
	}

	@Override
	public Reader getCharacterStream(String columnLabel) throws SQLException {
		return resultSet.getCharacterStream(columnLabel);
	}

	@Override
	public void updateCharacterStream(String columnLabel, Reader reader, int length) {
		
	}

	@Override
	public Object getObject(String columnLabel) throws SQLException {
		return resultSet.getObject(columnLabel);
	}

	@Override
	public void updateObject(String columnLabel, Object x) {
		
	}

	@Override
	public void updateObject(String columnLabel, Object x, int scaleOrLength) {
		
	}

	/**
	 * The type map is passed to the delegate unchanged, and the delegate performs any custom
	 * mapping.
	 */
	@Override
	public Object getObject(int columnIndex, Map<String, Class<?>> map) throws SQLException {
		return resultSet.getObject(columnIndex, map);
	}

	@Override
	public String getString(String columnLabel) throws SQLException {
		return resultSet.getString(columnLabel);
	}

	@Override
	public void updateString(String columnLabel, String x) {
		
	}

	@Override
	public BigDecimal getBigDecimal(String columnLabel) throws SQLException {
		return resultSet.getBigDecimal(columnLabel);
	}

	@Override
	public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException {
		return resultSet.getBigDecimal(columnLabel, scale);
	}

	@Override
	public void updateBigDecimal(String columnLabel, BigDecimal x) {
		
	}

	@Override
	public URL getURL(String columnLabel) throws SQLException {
		return resultSet.getURL(columnLabel);
	}

	@Override
	public Array getArray(String columnLabel) throws SQLException {
		return resultSet.getArray(columnLabel);
	}

	@Override
	public void updateArray(String columnLabel, Array x) {
		
	}

	@Override
	public Blob getBlob(String columnLabel) throws SQLException {
		return resultSet.getBlob(columnLabel);
	}

	@Override
	public void updateBlob(String columnLabel, Blob x) {
		
	}

	@Override
	public Clob getClob(String columnLabel) throws SQLException {
		return resultSet.getClob(columnLabel);
	}

	@Override
	public void updateClob(String columnLabel, Clob x) {
		
	}

	@Override
	public Date getDate(String columnLabel) throws SQLException {
		return resultSet.getDate(columnLabel);
	}

	@Override
	public void updateDate(String columnLabel, Date x) {
		
	}

	/**
	 * The Calendar is passed to the delegate, which uses it when building the date, time or
	 * timestamp value.
	 */
	@Override
	public Date getDate(int columnIndex, Calendar cal) throws SQLException {
		return resultSet.getDate(columnIndex, cal);
	}

	@Override
	public Ref getRef(String columnLabel) throws SQLException {
		return resultSet.getRef(columnLabel);
	}

	@Override
	public void updateRef(String columnLabel, Ref x) {
		
	}

	@Override
	public Time getTime(String columnLabel) throws SQLException {
		return resultSet.getTime(columnLabel);
	}

	/**
	 * Unlike its siblings it declares SQLException, but its body is empty as well, so it never
	 * throws.
	 */
	@Override
	public void updateTime(String columnLabel, Time x) throws SQLException {
		
	}

	@Override
	public Time getTime(int columnIndex, Calendar cal) throws SQLException {
		return resultSet.getTime(columnIndex, cal);
	}

	@Override
	public Timestamp getTimestamp(String columnLabel) throws SQLException {
		return resultSet.getTimestamp(columnLabel);
	}

	@Override
	public void updateTimestamp(String columnLabel, Timestamp x) {
		
	}

	@Override
	public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException {
		return resultSet.getTimestamp(columnIndex, cal);
	}

	@Override
	public Object getObject(String columnLabel, Map<String, Class<?>> map) throws SQLException {
		return resultSet.getObject(columnLabel, map);
	}

	@Override
	public Date getDate(String columnLabel, Calendar cal) throws SQLException {
		return resultSet.getDate(columnLabel, cal);
	}

	@Override
	public Time getTime(String columnLabel, Calendar cal) throws SQLException {
		return resultSet.getTime(columnLabel, cal);
	}

	@Override
	public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException {
		return resultSet.getTimestamp(columnLabel, cal);
	}

	/**
	 * Returns 0 without asking the delegate.
	 */
	public int getHoldability() throws SQLException {
		return 0;
	}

	public void updateNString(int columnIndex, String nString) throws SQLException {
		
	}

	public void updateNString(String columnLabel, String nString) throws SQLException {
		
	}

	/**
	 * Returns a constant empty string whatever the column holds, without reading the delegate.
	 */
	public String getNString(int columnIndex) throws SQLException {
		return "";
	}

	public String getNString(String columnLabel) throws SQLException {
		return "";
	}

	/**
	 * Returns null without reading the delegate; the label overload below does the same.
	 */
	public Reader getNCharacterStream(int columnIndex) throws SQLException {
		return null;
	}

	public Reader getNCharacterStream(String columnLabel) throws SQLException {
		return null;
	}

	/**
	 * updateCharacterStream2 and the numbered methods up to updateBlob3 are not ResultSet
	 * interface methods, so only callers typed as ResultSetWrapper2 can reach them; their bodies
	 * are empty.
	 */
	public void updateCharacterStream2(int columnIndex, Reader x, long length) throws SQLException {
		
	}

	public void updateCharacterStream3(String columnLabel, Reader reader, long length) throws SQLException {
		
	}

	public void updateAsciiStream2(int columnIndex, InputStream x, long length) throws SQLException {
		
	}

	public void updateBinaryStream2(int columnIndex, InputStream x, long length) throws SQLException {
		
	}

	public void updateClob2(int columnIndex, Reader reader, long length) throws SQLException {
		
	}

	public void updateAsciiStream3(String columnLabel, InputStream x, long length) throws SQLException {
		
	}

	public void updateBinaryStream3(String columnLabel, InputStream x, long length) throws SQLException {
		
	}

	public void updateClob3(String columnLabel, Reader reader, long length) throws SQLException {
		
	}

	public void updateBlob2(int columnIndex, InputStream inputStream, long length) throws SQLException {
		
	}

	public void updateBlob3(String columnLabel, InputStream inputStream, long length) throws SQLException {
		
	}

	/**
	 * These long-length NClob and NCharacterStream updates are ResultSet methods, but their bodies
	 * are empty, unlike the Reader-only and NClob overloads at the end of the class, which
	 * forward.
	 */
	public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException {
		
	}

	public void updateNClob(String columnLabel, Reader reader, long length) throws SQLException {
		
	}

	public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
		
	}

	public void updateNCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
		
	}

	/**
	 * unwrap returns null for every interface and isWrapperFor returns false, so the Wrapper
	 * methods never expose the delegate.
	 */
	@SuppressWarnings("rawtypes")
	public Object unwrap(Class iface) throws SQLException {
		return null;
	}

	@SuppressWarnings("rawtypes")
	public boolean isWrapperFor(Class iface) throws SQLException {
		return false;
	}

	/**
	 * The requested class is passed to the delegate, which performs the conversion and raises any
	 * SQLException for an unsupported type.
	 */
	public <T> T getObject(int columnIndex, Class<T> type) throws SQLException {
		return resultSet.getObject(columnIndex, type);
	}

	public <T> T getObject(String columnLabel, Class<T> type) throws SQLException {
		return resultSet.getObject(columnLabel, type);
	}
	

	/**
	 * From here to the end, the stream, reader, RowId, NClob and SQLXML updates forward to the
	 * delegate. Unlike the value setters above, they change the delegate's current row or insert
	 * row.
	 */
	public void updateAsciiStream(String columnLabel, InputStream inputStream, long length) throws SQLException {
		resultSet.updateAsciiStream(columnLabel, inputStream, length);
	}

	public void updateAsciiStream(int columnIndex, InputStream inputStream, long length) throws SQLException {
		resultSet.updateAsciiStream(columnIndex, inputStream, length);
	}

	public void updateAsciiStream(int columnIndex, InputStream inputStream) throws SQLException {
		resultSet.updateAsciiStream(columnIndex, inputStream);
	}

	public void updateAsciiStream(String columnLabel, InputStream inputStream) throws SQLException {
		resultSet.updateAsciiStream(columnLabel, inputStream);
	}

	public void updateBinaryStream(int columnIndex, InputStream inputStream, long length) throws SQLException {
		resultSet.updateBinaryStream(columnIndex, inputStream, length);
	}

	public void updateBinaryStream(String columnLabel, InputStream inputStream) throws SQLException {
		resultSet.updateBinaryStream(columnLabel, inputStream);
	}

	public void updateBinaryStream(String columnLabel, InputStream inputStream, long length) throws SQLException {
		resultSet.updateBinaryStream(columnLabel, inputStream, length);
	}

	public void updateBinaryStream(int columnIndex, InputStream inputStream) throws SQLException {
		resultSet.updateBinaryStream(columnIndex, inputStream);
	}

	public void updateCharacterStream(int columnIndex, Reader reader, long length) throws SQLException {
		resultSet.updateCharacterStream(columnIndex, reader, length);
	}

	public void updateCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
		resultSet.updateCharacterStream(columnLabel, reader, length);
	}

	public void updateCharacterStream(String columnLabel, Reader reader) throws SQLException {
		resultSet.updateCharacterStream(columnLabel, reader);
	}

	public void updateCharacterStream(int columnIndex, Reader reader) throws SQLException {
		resultSet.updateCharacterStream(columnIndex, reader);
	}

	public void updateBlob(String columnLabel, InputStream inputStream, long length) throws SQLException {
		resultSet.updateBlob(columnLabel, inputStream, length);
	}

	public void updateBlob(String columnLabel, InputStream inputStream) throws SQLException {
		resultSet.updateBlob(columnLabel, inputStream);
	}

	public void updateBlob(int columnIndex, InputStream inputStream) throws SQLException {
		resultSet.updateBlob(columnIndex, inputStream);
	}

	public void updateBlob(int columnIndex, InputStream inputStream, long length) throws SQLException {
		resultSet.updateBlob(columnIndex, inputStream, length);
	}

	public void updateClob(int columnIndex, Reader reader, long length) throws SQLException {
		resultSet.updateClob(columnIndex, reader, length);
	}

	public void updateClob(int columnIndex, Reader reader) throws SQLException {
		resultSet.updateClob(columnIndex, reader);
	}

	public void updateClob(String columnLabel, Reader reader) throws SQLException {
		resultSet.updateClob(columnLabel, reader);
	}

	public void updateClob(String columnLabel, Reader reader, long length) throws SQLException {
		resultSet.updateClob(columnLabel, reader, length);
	}

	/**
	 * RowId values come from the delegate, and the update methods below pass RowId values back to
	 * it unchanged.
	 */
	public RowId getRowId(String columnLabel) throws SQLException {
		return resultSet.getRowId(columnLabel);
	}

	public RowId getRowId(int columnIndex) throws SQLException {
		return resultSet.getRowId(columnIndex);
	}

	public void updateRowId(int columnIndex, RowId x) throws SQLException {
		resultSet.updateRowId(columnIndex, x);
	}

	public void updateRowId(String columnLabel, RowId x) throws SQLException {
		resultSet.updateRowId(columnLabel, x);
	}

	public void updateNClob(String columnLabel, Reader reader) throws SQLException {
		resultSet.updateNClob(columnLabel, reader);
	}

	public void updateNClob(int columnIndex, Reader reader) throws SQLException {
		resultSet.updateNClob(columnIndex, reader);
	}

	public void updateNClob(int columnIndex, NClob nClob) throws SQLException {
		resultSet.updateNClob(columnIndex, nClob);
	}

	public void updateNClob(String columnLabel, NClob nClob) throws SQLException {
		resultSet.updateNClob(columnLabel, nClob);
	}

	public NClob getNClob(int columnIndex) throws SQLException {
		return resultSet.getNClob(columnIndex);
	}

	public NClob getNClob(String columnLabel) throws SQLException {
		return resultSet.getNClob(columnLabel);
	}

	/**
	 * SQLXML objects are the delegate's own; the wrapper returns them and passes them back without
	 * copying.
	 */
	public SQLXML getSQLXML(String columnLabel) throws SQLException {
		return resultSet.getSQLXML(columnLabel);
	}

	public SQLXML getSQLXML(int columnIndex) throws SQLException {
		return resultSet.getSQLXML(columnIndex);
	}

	public void updateSQLXML(String columnLabel, SQLXML xmlObject) throws SQLException {
		resultSet.updateSQLXML(columnLabel, xmlObject);
	}

	public void updateSQLXML(int columnIndex, SQLXML xmlObject) throws SQLException {
		resultSet.updateSQLXML(columnIndex, xmlObject);
	}

	public void updateNCharacterStream(int columnIndex, Reader reader) throws SQLException {
		resultSet.updateNCharacterStream(columnIndex, reader);
	}

	public void updateNCharacterStream(String columnLabel, Reader reader) throws SQLException {
		resultSet.updateNCharacterStream(columnLabel, reader);
	}
}
