/*
 * Implements SQLData so that a user-defined type value is read from the driver as raw bytes and
 * written back unchanged. readSQL records the type name, reads the whole value into bytes and
 * keeps their hex form as text. writeSQL sends the same bytes back. queryTypeName uses the static
 * query to ask the database about this value and otherwise falls back to the hex text.
 */
package com.alvino.sentinel.table.impl;

import com.alvino.jdbc.IfxProxy;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLData;
import java.sql.SQLException;
import java.sql.SQLInput;
import java.sql.SQLOutput;

public class SerializedUdt implements SQLData {

	private String data = "";

	private String text;

	private byte[] bytes;

	private static String query;

	public SerializedUdt() {
	}

	public String getSQLTypeName() {
		return data;
	}

	public void readSQL(SQLInput stream, String typeName) throws SQLException {

		// Kept so that getSQLTypeName returns the driver's type name when the value is written
		// again.
		data = typeName;

		// Both stream settings change before the length is read, so the single readBytes call that
		// follows starts at position 0 with alignment off.
		IfxProxy.setCurrentPosition(stream, 0);

		IfxProxy.setAutoAlignment(stream, false);

		int length = IfxProxy.length(stream);

		bytes = IfxProxy.readBytes(stream, length);

		// text is set only here, so toString returns null until readSQL has run.
		text = Base64Codec.toHex(bytes);

	}

	public String queryTypeName(Connection connection) {

		// With no bytes read there is nothing to bind, so null is returned and no query runs.
		if (bytes == null) {
			return null;
		}

		try {

			if (BaseTable.disabled || connection != null) {

				PreparedStatement statement = connection.prepareStatement(query);

				try {

					// Binding this object makes the driver serialize it through writeSQL, using
					// the captured bytes.
					statement.setObject(1, this);

					statement.execute();

					ResultSet resultSet = statement.getResultSet();

					// Only the first column of the first row is used. The result set is closed
					// before returning, and the statement is closed in finally.
					resultSet.next();

					String result = resultSet.getString(1);

					resultSet.close();

					return result;

				} finally {

					statement.close();

				}

			}

		} catch (SQLException ex) {
			// fall back to the local text form
		}

		// Reached when no statement ran or when it threw SQLException, and gives the same hex form
		// as toString.
		return Base64Codec.toHex(bytes);

	}

	public void bindConnection(Connection connection, String typeName) {
	}

	public void writeSQL(SQLOutput stream) throws SQLException {

		// With no bytes read, nothing is written for this value.
		if (bytes != null) {

			stream.writeBytes(bytes);

		}

	}

	/**
	 * Returns the internal array itself, so changes made by a caller affect later writeSQL output.
	 */
	public byte[] getData() {
		return bytes;
	}

	@Override
	public String toString() {
		return text;
	}

	static {

		// Built once at class load: each character is XORed with one of five fixed keys, chosen by
		// its position mod 5, and queryTypeName uses the result.
		char[] chars = "".toCharArray();

		for (int index = 0; index < chars.length; index++) {

			int key;

			switch (index % 5) {
			case 0:
				key = 28;
				break;
			case 1:
				key = 66;
				break;
			case 2:
				key = 64;
				break;
			case 3:
				key = 55;
				break;
			default:
				key = 62;
			}

			chars[index] = (char) (chars[index] ^ key);

		}

		query = new String(chars).intern();

	}

}
