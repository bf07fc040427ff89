/*
 * Implements the JDBC ResultSet interface by holding a driver result set and passing reads, cursor
 * moves and row-level operations straight to it, so callers see the wrapped data as it is. The one
 * added step is in close: after the wrapped result set is closed, release is called on the
 * ConnectionWrapper supplied at construction, which ties the result set's lifetime to that
 * connection. Column-value update calls, by index or by label, are accepted and discarded without
 * reaching the wrapped set. updateRow, insertRow, deleteRow, cancelRowUpdates and updateNull by
 * index are forwarded. A group of extra methods that are not part of ResultSet return fixed values
 * or do nothing.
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
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * The class and its constructor are package-private, so instances can only be created from within
 * com.alvino.versioncontrol.
 */
class ResultSetWrapper
 implements ResultSet
{
	/**
	 * Driver result set that every forwarding method calls; it must be non-null before any of
	 * them, including close, is used.
	 */
	ResultSet resultSet;
	/**
	 * Connection whose release is called from close after the wrapped result set has been closed.
	 */
	ConnectionWrapper connection;
	/**
	 * Kept as given at construction; getCursorName does not read it and asks the wrapped result
	 * set instead.
	 */
	String cursorName;
	/**
	 * Final reference fixed at construction; unlike connection, it plays no part in close.
	 */
	private final ConnectionWrapper owner;

	/**
	 * Stores the four references without checks, so a null resultSet or connection shows up later
	 * as a NullPointerException in the first forwarded call or in close.
	 */
	ResultSetWrapper(ConnectionWrapper owner, ResultSet resultSet, ConnectionWrapper connection, String cursorName)
	{
		this.owner = owner;
		this.resultSet = resultSet;
		this.connection = connection;
		this.cursorName = cursorName;
	}

	/**
	 * Property getters report the wrapped set's own settings, so a value changed directly on the
	 * wrapped set is also visible through the wrapper.
	 */
	public int getConcurrency()
	 throws SQLException
	{
		return resultSet.getConcurrency();
	}

	public int getFetchDirection()
	 throws SQLException
	{
		return resultSet.getFetchDirection();
	}

	public int getFetchSize()
	 throws SQLException
	{
		return resultSet.getFetchSize();
	}

	/**
	 * The row number comes from the wrapped cursor; the wrapper keeps no position of its own, so
	 * every cursor method stays consistent with it.
	 */
	public int getRow()
	 throws SQLException
	{
		return resultSet.getRow();
	}

	public int getType()
	 throws SQLException
	{
		return resultSet.getType();
	}

	/**
	 * Cursor moves are forwarded one to one, and any SQLException from the driver, for example on
	 * a forward-only set, reaches the caller unchanged.
	 */
	public void afterLast()
	 throws SQLException
	{
		resultSet.afterLast();
	}

	public void beforeFirst()
	 throws SQLException
	{
		resultSet.beforeFirst();
	}

	/**
	 * The only pending column change that can reach the wrapped set through this wrapper is one
	 * made by updateNull with a column index.
	 */
	public void cancelRowUpdates()
	 throws SQLException
	{
		resultSet.cancelRowUpdates();
	}

	/**
	 * Clears the wrapped set's warning chain, which is the same chain getWarnings reads.
	 */
	public void clearWarnings()
	 throws SQLException
	{
		resultSet.clearWarnings();
	}

	/**
	 * Order matters: the result set is closed first and the connection released second, and if
	 * resultSet.close throws, release is not reached and the exception propagates.
	 */
	public void close()
	 throws SQLException
	{
		resultSet.close();
		// Each call to close reaches release again, because the wrapper does not record that it
		// was closed.
		connection.release();
	}

	/**
	 * Row-level operations such as this one, insertRow and updateRow act on the wrapped set, but
	 * updateNull by column index is the only way to stage a column value through this wrapper
	 * before them.
	 */
	public void deleteRow()
	 throws SQLException
	{
		resultSet.deleteRow();
	}

	public void insertRow()
	 throws SQLException
	{
		resultSet.insertRow();
	}

	public void moveToCurrentRow()
	 throws SQLException
	{
		resultSet.moveToCurrentRow();
	}

	public void moveToInsertRow()
	 throws SQLException
	{
		resultSet.moveToInsertRow();
	}

	public void refreshRow()
	 throws SQLException
	{
		resultSet.refreshRow();
	}

	public void updateRow()
	 throws SQLException
	{
		resultSet.updateRow();
	}

	public boolean first()
	 throws SQLException
	{
		return resultSet.first();
	}

	public boolean isAfterLast()
	 throws SQLException
	{
		return resultSet.isAfterLast();
	}

	public boolean isBeforeFirst()
	 throws SQLException
	{
		return resultSet.isBeforeFirst();
	}

	public boolean isFirst()
	 throws SQLException
	{
		return resultSet.isFirst();
	}

	public boolean isLast()
	 throws SQLException
	{
		return resultSet.isLast();
	}

	public boolean last()
	 throws SQLException
	{
		return resultSet.last();
	}

	/**
	 * Returns false once the wrapped cursor passes the last row; iteration is driven entirely by
	 * the wrapped set.
	 */
	public boolean next()
	 throws SQLException
	{
		return resultSet.next();
	}

	public boolean previous()
	 throws SQLException
	{
		return resultSet.previous();
	}

	public boolean rowDeleted()
	 throws SQLException
	{
		return resultSet.rowDeleted();
	}

	public boolean rowInserted()
	 throws SQLException
	{
		return resultSet.rowInserted();
	}

	public boolean rowUpdated()
	 throws SQLException
	{
		return resultSet.rowUpdated();
	}

	/**
	 * Answers for the last column read on the wrapped set; because every getter forwards, a read
	 * through the wrapper counts as that last read.
	 */
	public boolean wasNull()
	 throws SQLException
	{
		return resultSet.wasNull();
	}

	/**
	 * Index-based getters pass the index through untouched, so the JDBC rule of 1 for the first
	 * column applies.
	 */
	public byte getByte(int columnIndex)
	 throws SQLException
	{
		return resultSet.getByte(columnIndex);
	}

	public double getDouble(int columnIndex)
	 throws SQLException
	{
		return resultSet.getDouble(columnIndex);
	}

	public float getFloat(int columnIndex)
	 throws SQLException
	{
		return resultSet.getFloat(columnIndex);
	}

	public int getInt(int columnIndex)
	 throws SQLException
	{
		return resultSet.getInt(columnIndex);
	}

	public long getLong(int columnIndex)
	 throws SQLException
	{
		return resultSet.getLong(columnIndex);
	}

	public short getShort(int columnIndex)
	 throws SQLException
	{
		return resultSet.getShort(columnIndex);
	}

	/**
	 * Hints are applied to the wrapped set, and getFetchDirection and getFetchSize then return
	 * whatever the driver kept.
	 */
	public void setFetchDirection(int direction)
	 throws SQLException
	{
		resultSet.setFetchDirection(direction);
	}

	public void setFetchSize(int rows)
	 throws SQLException
	{
		resultSet.setFetchSize(rows);
	}

	/**
	 * Unlike the other index-based update methods, this one reaches the wrapped set and stages a
	 * null in its current row or insert row.
	 */
	public void updateNull(int columnIndex)
	 throws SQLException
	{
		resultSet.updateNull(columnIndex);
	}

	/**
	 * The row argument goes straight to the driver: a positive value counts from the start and a
	 * negative value from the end, per the ResultSet contract.
	 */
	public boolean absolute(int row)
	 throws SQLException
	{
		return resultSet.absolute(row);
	}

	public boolean getBoolean(int columnIndex)
	 throws SQLException
	{
		return resultSet.getBoolean(columnIndex);
	}

	/**
	 * Moves from the wrapped cursor's current row, so relative(-1) from row 5 lands on row 4.
	 */
	public boolean relative(int rows)
	 throws SQLException
	{
		return resultSet.relative(rows);
	}

	public byte[] getBytes(int columnIndex)
	 throws SQLException
	{
		return resultSet.getBytes(columnIndex);
	}

	/**
	 * From here on, typed column updates by index have empty bodies: the argument is dropped, no
	 * SQLException is declared, and the wrapped set is left as it was.
	 */
	public void updateByte(int columnIndex, byte x)
	{
	}

	public void updateDouble(int columnIndex, double x)
	{
	}

	public void updateFloat(int columnIndex, float x)
	{
	}

	public void updateInt(int columnIndex, int x)
	{
	}

	public void updateLong(int columnIndex, long x)
	{
	}

	public void updateShort(int columnIndex, short x)
	{
	}

	public void updateBoolean(int columnIndex, boolean x)
	{
	}

	public void updateBytes(int columnIndex, byte x[])
	{
	}

	/**
	 * Returned streams come from the wrapped set and follow its rules, so they should be read
	 * before the cursor moves or close is called.
	 */
	public InputStream getAsciiStream(int columnIndex)
	 throws SQLException
	{
		return resultSet.getAsciiStream(columnIndex);
	}

	public InputStream getBinaryStream(int columnIndex)
	 throws SQLException
	{
		return resultSet.getBinaryStream(columnIndex);
	}

	public InputStream getUnicodeStream(int columnIndex)
	 throws SQLException
	{
		return resultSet.getUnicodeStream(columnIndex);
	}

	/**
	 * The stream x is neither read nor closed here, so the caller keeps ownership of it.
	 */
	public void updateAsciiStream(int columnIndex, InputStream x, int length)
	{
	}

	public void updateBinaryStream(int columnIndex, InputStream x, int length)
	{
	}

	public Reader getCharacterStream(int columnIndex)
	 throws SQLException
	{
		return resultSet.getCharacterStream(columnIndex);
	}

	public void updateCharacterStream(int columnIndex, Reader x, int length)
	{
	}

	/**
	 * The Java type of the returned object is decided by the driver's mapping for the column.
	 */
	public Object getObject(int columnIndex)
	 throws SQLException
	{
		return resultSet.getObject(columnIndex);
	}

	/**
	 * Both updateObject overloads ignore x and scale alike.
	 */
	public void updateObject(int columnIndex, Object x)
	{
	}

	public void updateObject(int columnIndex, Object x, int scale)
	{
	}

	/**
	 * Answered by the wrapped set, not by the cursorName field given to the constructor, so the
	 * two can differ.
	 */
	public String getCursorName()
	 throws SQLException
	{
		return resultSet.getCursorName();
	}

	public String getString(int columnIndex)
	 throws SQLException
	{
		return resultSet.getString(columnIndex);
	}

	public void updateString(int columnIndex, String x)
	{
	}

	/**
	 * Label-based getters forward the label as given; how it is matched to a column, including
	 * case, is left to the driver.
	 */
	public byte getByte(String columnLabel)
	 throws SQLException
	{
		return resultSet.getByte(columnLabel);
	}

	public double getDouble(String columnLabel)
	 throws SQLException
	{
		return resultSet.getDouble(columnLabel);
	}

	public float getFloat(String columnLabel)
	 throws SQLException
	{
		return resultSet.getFloat(columnLabel);
	}

	/**
	 * Maps a label to the 1-based index that the index-based getters expect.
	 */
	public int findColumn(String columnLabel)
	 throws SQLException
	{
		return resultSet.findColumn(columnLabel);
	}

	public int getInt(String columnLabel)
	 throws SQLException
	{
		return resultSet.getInt(columnLabel);
	}

	public long getLong(String columnLabel)
	 throws SQLException
	{
		return resultSet.getLong(columnLabel);
	}

	public short getShort(String columnLabel)
	 throws SQLException
	{
		return resultSet.getShort(columnLabel);
	}

	/**
	 * Empty, unlike updateNull with an index: updateNull("c") leaves the wrapped row unchanged,
	 * while updateNull(findColumn("c")) stages a null.
	 */
	public void updateNull(String columnLabel)
	 throws SQLException
	{
	}

	public boolean getBoolean(String columnLabel)
	 throws SQLException
	{
		return resultSet.getBoolean(columnLabel);
	}

	public byte[] getBytes(String columnLabel)
	 throws SQLException
	{
		return resultSet.getBytes(columnLabel);
	}

	/**
	 * Label-based typed updates also have empty bodies, matching their index-based counterparts.
	 */
	public void updateByte(String columnLabel, byte x)
	{
	}

	public void updateDouble(String columnLabel, double x)
	{
	}

	public void updateFloat(String columnLabel, float x)
	{
	}

	public void updateInt(String columnLabel, int x)
	{
	}

	public void updateLong(String columnLabel, long x)
	{
	}

	public void updateShort(String columnLabel, short x)
	{
	}

	public void updateBoolean(String columnLabel, boolean x)
	{
	}

	public void updateBytes(String columnLabel, byte x[])
	{
	}

	public BigDecimal getBigDecimal(int columnIndex)
	 throws SQLException
	{
		return resultSet.getBigDecimal(columnIndex);
	}

	/**
	 * Scaling is done by the driver; the wrapper does no rounding of its own.
	 */
	public BigDecimal getBigDecimal(int columnIndex, int scale)
	 throws SQLException
	{
		return resultSet.getBigDecimal(columnIndex, scale);
	}

	public void updateBigDecimal(int columnIndex, BigDecimal x)
	{
	}

	public URL getURL(int columnIndex)
	 throws SQLException
	{
		return resultSet.getURL(columnIndex);
	}

	public Array getArray(int columnIndex)
	 throws SQLException
	{
		return resultSet.getArray(columnIndex);
	}

	public void updateArray(int columnIndex, Array x)
	{
	}

	public Blob getBlob(int columnIndex)
	 throws SQLException
	{
		return resultSet.getBlob(columnIndex);
	}

	public void updateBlob(int columnIndex, Blob x)
	{
	}

	public Clob getClob(int columnIndex)
	 throws SQLException
	{
		return resultSet.getClob(columnIndex);
	}

	public void updateClob(int columnIndex, Clob x)
	{
	}

	public Date getDate(int columnIndex)
	 throws SQLException
	{
		return resultSet.getDate(columnIndex);
	}

	public void updateDate(int columnIndex, Date x)
	{
	}

	public Ref getRef(int columnIndex)
	 throws SQLException
	{
		return resultSet.getRef(columnIndex);
	}

	public void updateRef(int columnIndex, Ref x)
	{
	}

	/**
	 * Metadata describes the wrapped set's columns, which are the same columns the wrapper
	 * exposes.
	 */
	public ResultSetMetaData getMetaData()
	 throws SQLException
	{
		return resultSet.getMetaData();
	}

	public SQLWarning getWarnings()
	 throws SQLException
	{
		return resultSet.getWarnings();
	}

	/**
	 * Returns the wrapped set's own Statement rather than any wrapper, so calls made on it do not
	 * pass through this class.
	 */
	public Statement getStatement()
	 throws SQLException
	{
		return resultSet.getStatement();
	}

	public Time getTime(int columnIndex)
	 throws SQLException
	{
		return resultSet.getTime(columnIndex);
	}

	public void updateTime(int columnIndex, Time x)
	{
	}

	public Timestamp getTimestamp(int columnIndex)
	 throws SQLException
	{
		return resultSet.getTimestamp(columnIndex);
	}

	public void updateTimestamp(int columnIndex, Timestamp x)
	{
	}

	public InputStream getAsciiStream(String columnLabel)
	 throws SQLException
	{
		return resultSet.getAsciiStream(columnLabel);
	}

	public InputStream getBinaryStream(String columnLabel)
	 throws SQLException
	{
		return resultSet.getBinaryStream(columnLabel);
	}

	public InputStream getUnicodeStream(String columnLabel)
	 throws SQLException
	{
		return resultSet.getUnicodeStream(columnLabel);
	}

	public void updateAsciiStream(String columnLabel, InputStream x, int length)
	{
	}

	public void updateBinaryStream(String columnLabel, InputStream x, int length)
	{
	}

	public Reader getCharacterStream(String columnLabel)
	 throws SQLException
	{
		return resultSet.getCharacterStream(columnLabel);
	}

	public void updateCharacterStream(String columnLabel, Reader x, int length)
	{
	}

	public Object getObject(String columnLabel)
	 throws SQLException
	{
		return resultSet.getObject(columnLabel);
	}

	public void updateObject(String columnLabel, Object x)
	{
	}

	public void updateObject(String columnLabel, Object x, int scale)
	{
	}

	/**
	 * The raw Map is passed through unchanged for the driver's custom type mapping.
	 */
	public Object getObject(int columnIndex, Map map)
	 throws SQLException
	{
		return resultSet.getObject(columnIndex, map);
	}

	public String getString(String columnLabel)
	 throws SQLException
	{
		return resultSet.getString(columnLabel);
	}

	public void updateString(String columnLabel, String x)
	{
	}

	public BigDecimal getBigDecimal(String columnLabel)
	 throws SQLException
	{
		return resultSet.getBigDecimal(columnLabel);
	}

	public BigDecimal getBigDecimal(String columnLabel, int scale)
	 throws SQLException
	{
		return resultSet.getBigDecimal(columnLabel, scale);
	}

	public void updateBigDecimal(String columnLabel, BigDecimal x)
	{
	}

	public URL getURL(String columnLabel)
	 throws SQLException
	{
		return resultSet.getURL(columnLabel);
	}

	public Array getArray(String columnLabel)
	 throws SQLException
	{
		return resultSet.getArray(columnLabel);
	}

	public void updateArray(String columnLabel, Array x)
	{
	}

	public Blob getBlob(String columnLabel)
	 throws SQLException
	{
		return resultSet.getBlob(columnLabel);
	}

	public void updateBlob(String columnLabel, Blob x)
	{
	}

	public Clob getClob(String columnLabel)
	 throws SQLException
	{
		return resultSet.getClob(columnLabel);
	}

	public void updateClob(String columnLabel, Clob x)
	{
	}

	public Date getDate(String columnLabel)
	 throws SQLException
	{
		return resultSet.getDate(columnLabel);
	}

	public void updateDate(String columnLabel, Date x)
	{
	}

	/**
	 * The Calendar is handed to the driver, which uses its time zone to build the value.
	 */
	public Date getDate(int columnIndex, Calendar cal)
	 throws SQLException
	{
		return resultSet.getDate(columnIndex, cal);
	}

	public Ref getRef(String columnLabel)
	 throws SQLException
	{
		return resultSet.getRef(columnLabel);
	}

	public void updateRef(String columnLabel, Ref x)
	{
	}

	public Time getTime(String columnLabel)
	 throws SQLException
	{
		return resultSet.getTime(columnLabel);
	}

	/**
	 * Declares SQLException but, like the other update methods, has an empty body and never
	 * throws.
	 */
	public void updateTime(String columnLabel, Time x)
	 throws SQLException
	{
	}

	public Time getTime(int columnIndex, Calendar cal)
	 throws SQLException
	{
		return resultSet.getTime(columnIndex, cal);
	}

	public Timestamp getTimestamp(String columnLabel)
	 throws SQLException
	{
		return resultSet.getTimestamp(columnLabel);
	}

	public void updateTimestamp(String columnLabel, Timestamp x)
	{
	}

	public Timestamp getTimestamp(int columnIndex, Calendar cal)
	 throws SQLException
	{
		return resultSet.getTimestamp(columnIndex, cal);
	}

	public Object getObject(String columnLabel, Map map)
	 throws SQLException
	{
		return resultSet.getObject(columnLabel, map);
	}

	public Date getDate(String columnLabel, Calendar cal)
	 throws SQLException
	{
		return resultSet.getDate(columnLabel, cal);
	}

	public Time getTime(String columnLabel, Calendar cal)
	 throws SQLException
	{
		return resultSet.getTime(columnLabel, cal);
	}

	public Timestamp getTimestamp(String columnLabel, Calendar cal)
	 throws SQLException
	{
		return resultSet.getTimestamp(columnLabel, cal);
	}

	/**
	 * The methods from here on are extras beyond ResultSet that never consult the wrapped set;
	 * this one returns 0 whatever the wrapped set holds.
	 */
	public int getRowCount()
	 throws SQLException
	{
		return 0;
	}

	/**
	 * Returns false even after close has called release on the connection.
	 */
	public boolean isReleased()
	 throws SQLException
	{
		return false;
	}

	/**
	 * The setter-style extras, by index or by label, have empty bodies and leave the wrapped set
	 * untouched.
	 */
	public void setStringAt(int columnIndex, String value)
	 throws SQLException
	{
	}

	public void setStringNamed(String columnLabel, String value)
	 throws SQLException
	{
	}

	/**
	 * Returns a constant without reading the column, so the wrapped set's wasNull state is not
	 * updated by this call.
	 */
	public String readText(int columnIndex)
	 throws SQLException
	{
		return "";
	}

	public String readTextByName(String columnLabel)
	 throws SQLException
	{
		return "";
	}

	/**
	 * Returns null rather than a Reader, so callers must check the result before reading from it.
	 */
	public Reader readStreamAt(int columnIndex)
	 throws SQLException
	{
		return null;
	}

	public Reader readStreamByName(String columnLabel)
	 throws SQLException
	{
		return null;
	}

	/**
	 * The stream setters with a long length ignore their reader or stream; nothing is read, and
	 * the source stays open.
	 */
	public void setCharStreamAt(int columnIndex, Reader reader, long length)
	 throws SQLException
	{
	}

	public void setCharStreamByName(String columnLabel, Reader reader, long length)
	 throws SQLException
	{
	}

	public void setBinaryStreamAt(int columnIndex, InputStream stream, long length)
	 throws SQLException
	{
	}

	public void setAsciiStreamAt(int columnIndex, InputStream stream, long length)
	 throws SQLException
	{
	}

	public void setClobStreamAt(int columnIndex, Reader reader, long length)
	 throws SQLException
	{
	}

	public void setBinaryStreamByName(String columnLabel, InputStream stream, long length)
	 throws SQLException
	{
	}

	public void setAsciiStreamByName(String columnLabel, InputStream stream, long length)
	 throws SQLException
	{
	}

	public void setClobStreamByName(String columnLabel, Reader reader, long length)
	 throws SQLException
	{
	}

	public void setBlobStreamAt(int columnIndex, InputStream stream, long length)
	 throws SQLException
	{
	}

	public void setBlobStreamByName(String columnLabel, InputStream stream, long length)
	 throws SQLException
	{
	}

	public void setNCharStreamAt(int columnIndex, Reader reader, long length)
	 throws SQLException
	{
	}

	public void setNCharStreamByName(String columnLabel, Reader reader, long length)
	 throws SQLException
	{
	}

	public void setNClobStreamAt(int columnIndex, Reader reader, long length)
	 throws SQLException
	{
	}

	public void setNClobStreamByName(String columnLabel, Reader reader, long length)
	 throws SQLException
	{
	}

	/**
	 * Returns null for any Class, so the result cannot be told apart from a SQL NULL column.
	 */
	public Object getObjectAs(Class type)
			throws SQLException
	{
		return null;
	}

	/**
	 * Reports false for every type passed in.
	 */
	public boolean hasTypeOf(Class type)
			throws SQLException
	{
		return false;
	}
}
