/*
 * Binds one text field as a java.sql.Time parameter parsed by DateParser with the configured
 * fraction digits. Only null binds SQL NULL, so an empty string still goes to the parser.
 */
package com.alvino.unload;

import java.io.IOException;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Types;

class TimeColumn extends Column {

	int fractionDigits;

	TimeColumn(int precision) {
		this.fractionDigits = precision;
	}

	void applyDefault() throws SQLException, IOException {
		applyValue(readString());
	}

	void applyValue(String value) throws SQLException, IOException {
		if (index > 0) {
			if (value == null) {
				setNull(Types.VARCHAR);
				return;
			}
			value = decodeString(value);
			Time timeStamp = (Time)DateParser.parseDateTime(value, fractionDigits, accessor.getConnection());
			statement.setTime(index, timeStamp);
		}
	}
}
