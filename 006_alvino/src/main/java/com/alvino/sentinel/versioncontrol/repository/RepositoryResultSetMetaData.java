/*
 * Exposes an XmlTableModel as JDBC result-set metadata. Column count and names come from the
 * delegate, and every other property returns a fixed answer: each column reports as a non-nullable
 * VARCHAR with an empty catalog, schema, table and label. JDBC passes column indexes starting at
 * 1, and they are shifted to the delegate's 0-based indexes. The type name and class name both
 * return one static string, built once at class load by rdi.
 */
package com.alvino.sentinel.versioncontrol.repository;

import com.alvino.sentinel.XmlTableModel;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

public class RepositoryResultSetMetaData implements ResultSetMetaData {

	/**
	 * Supplies the column count and names; it is set only by the package-private constructor.
	 */
	XmlTableModel delegate;

	RepositoryResultSetMetaData(XmlTableModel delegate) {
		this.delegate = delegate;
	}

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		return null;
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return false;
	}

	@Override
	public int getColumnCount() {
		return delegate.getColumnCount();
	}

	@Override
	public String getCatalogName(int column) {
		return "";
	}

	@Override
	public int getColumnDisplaySize(int column) {

		return 0;
	}

	@Override
	public String getColumnLabel(int column) {

		return "";
	}

	@Override
	public String getColumnName(int column) {
		// JDBC columns start at 1, so column 1 reads delegate column 0.
		return delegate.getColumnName(column - 1);
	}

	@Override
	public int getColumnType(int column) {

		// Every column is reported as VARCHAR, whatever the delegate holds.
		return Types.VARCHAR;
	}

	@Override
	public String getColumnTypeName(int column) {

		return typeName;
	}

	@Override
	public int getPrecision(int column) {

		return 0;
	}

	@Override
	public int getScale(int column) {
		return 0;
	}

	@Override
	public String getSchemaName(int column) {

		return "";
	}

	@Override
	public String getTableName(int column) {

		return "";
	}

	@Override
	public boolean isAutoIncrement(int column) {

		return false;
	}

	@Override
	public boolean isCaseSensitive(int column) {

		return false;
	}

	@Override
	public boolean isCurrency(int column) {

		return false;
	}

	@Override
	public boolean isDefinitelyWritable(int column) {

		return false;
	}

	@Override
	public int isNullable(int column) {

		// Reports columnNoNulls for every column.
		return columnNoNulls;
	}

	@Override
	public boolean isReadOnly(int column) {

		return false;
	}

	@Override
	public boolean isSearchable(int column) {

		return false;
	}

	@Override
	public boolean isSigned(int column) {

		return false;
	}

	@Override
	public boolean isWritable(int column) {

		return false;
	}

	public static boolean enabled = false;

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.sql.ResultSetMetaData#getColumnClassName(int)
	 */
	@Override
	public String getColumnClassName(int column) {
		return typeName;
	}

	/**
	 * Built once at class load, and returned by both getColumnTypeName and getColumnClassName.
	 */
	private static String typeName = rdi("".toCharArray());

	/**
	 * Decodes an XOR-masked string constant in place.
	 */
	private static String rdi(char[] strCode) {
		// Aliases the argument, so the caller's array is changed in place.
		char[] cyphertextString = strCode;

		int i = 0;
		while (i < cyphertextString.length) {
			// get the key
			int b;
			// The key repeats every five characters, based on the character's index.
			switch (i % 5) {
			case 0:
				b = 11;
				break;

			case 1:
				b = 123;
				break;

			case 2:
				b = 42;
				break;

			case 3:
				b = 2;
				break;

			default:
				b = 79;
				break;
			}

			cyphertextString[i] = (char) (cyphertextString[i] ^ b);
			i++;
		}

		// Interning makes equal results share one String instance.
		return new String(cyphertextString).intern();
	}

}
