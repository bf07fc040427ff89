/*
 * Binds a generated value to a prepared statement parameter as an ASCII stream. readValue turns
 * any non-null value into its string form. writeString then unescapes it, converts it to bytes and
 * streams them with their exact length. A null value is bound as SQL NULL.
 */
package com.alvino.testdatagen;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.sql.Types;

class AsciiColumnWriter extends ColumnGenerator {


	/**
	 * @see com.alvino.testdatagen.ColumnGenerator#readValue(int)
	 */
	void readValue(int index) throws SQLException, IOException, GenerationException {
		Object value = column.nextValue(index);

		if (value != null)
			value = value.toString();

		if (((value instanceof byte[])))
			writeBytes((byte[]) value);
		else {
			writeString((String) value);
		}
	}

	/**
	 * Binds nothing when the inherited parameter position is below 1, since JDBC parameter
	 * positions start at 1.
	 */
	void writeBytes(byte[] data) throws SQLException, IOException {
		if (index < 1)
			return;
		if (data == null) {
			statement.setNull(index, Types.LONGVARBINARY);
			return;
		}

		ByteArrayInputStream in = new ByteArrayInputStream(data);
		statement.setAsciiStream(index, in, data.length);
	}

	void writeString(String s) throws SQLException, IOException {
		if (index < 1)
			return;
		if (s == null) {
			statement.setNull(index, Types.LONGVARBINARY);
			return;
		}

		String u = unescape(s);
		// Uses the platform default charset, so the stream length is a count of bytes, not
		// characters.
		byte[] data = u.getBytes();
		ByteArrayInputStream in = new ByteArrayInputStream(data);
		statement.setAsciiStream(index, in, data.length);
	}

}
