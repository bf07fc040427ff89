/*
 * Binds generated time values, picking the setter by runtime type: Time and Timestamp values are
 * bound directly, and anything else is treated as text, unescaped, and parsed with the mode given
 * at construction.
 */
package com.alvino.testdatagen;

import java.io.IOException;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;

class TimeColumnWriter extends ColumnGenerator {

	/**
	 * Passed unchanged to DateTimeConverter.parseDateTime for every text value.
	 */
	int parseMode;

	TimeColumnWriter(int parseMode) {
		this.parseMode = parseMode;

	}

	/**
	 * @see com.alvino.testdatagen.ColumnGenerator#readValue(int)
	 */
	void readValue(int index) throws SQLException, IOException, GenerationException {
		Object val = column.nextValue(index);
		if (val instanceof java.sql.Time) {
			writeTime((java.sql.Time) val);
		} else if (val instanceof java.sql.Timestamp) {
			writeTimestamp((java.sql.Timestamp) val);
		} else {
			// A null value lands here and is bound as SQL NULL; any other type that is not a
			// String fails this cast.
			writeParsedTime((String) val);
		}
	}

	void writeParsedTime(String value) throws SQLException, IOException {
		if (index <= 0)
			return;

		if (value == null) {
			statement.setNull(index, Types.VARCHAR);
			return;
		} else {
			value = unescape(value);
		}

		// The parse result is cast to Time, so the mode must make the converter return a Time for
		// this connection.
		Time v = (Time) DateTimeConverter.parseDateTime(value, parseMode, accessor.getConnection());

		statement.setTime(index, v);
	}

	void writeTime(Time value) throws SQLException, IOException {
		if (index <= 0)
			return;

		if (value == null) {
			statement.setNull(index, Types.VARCHAR);
			return;
		}

		statement.setTime(index, value);
	}

	void writeTimestamp(Timestamp value) throws SQLException, IOException {
		if (index <= 0)
			return;

		if (value == null) {
			statement.setNull(index, Types.VARCHAR);
			return;
		}

		statement.setTimestamp(index, value);
	}

}
