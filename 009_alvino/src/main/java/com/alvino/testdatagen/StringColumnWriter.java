/*
 * Binds generated values as strings. readValue converts any non-null value with toString, and
 * writeString unescapes the text and calls setString. Null and empty strings both become SQL NULL.
 */
package com.alvino.testdatagen;

import java.io.IOException;
import java.io.PrintStream;
import java.sql.SQLException;
import java.sql.Types;

class StringColumnWriter extends ColumnGenerator {

	private static final PrintStream console = System.out;

	/**
	 * @see com.alvino.testdatagen.ColumnGenerator#readValue(int)
	 */
	void readValue(int index) throws SQLException, IOException, GenerationException {
		String value = null;
		Object v = column.nextValue(index);
		if (v != null)
			value = v.toString();
		writeString(value);
	}

	void writeString(String s) throws SQLException, IOException {
		// Binds nothing when the inherited parameter position is 0 or below.
		if (index <= 0)
			return;

		if (s == null || s.length() == 0) {
			statement.setNull(index, Types.VARCHAR);
			return;
		}

		// Unescaping happens after the empty check, so text that unescapes to nothing is bound as
		// an empty string, not NULL.
		String v = unescape(s);

		statement.setString(index, v);
	}

}
