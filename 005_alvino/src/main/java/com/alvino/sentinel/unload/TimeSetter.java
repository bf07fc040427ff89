/*
 * Binds text as a Time parameter by parsing the converted text with Codec.parse, using the
 * constructor's date type and the JDBC connection. Null input becomes SQL NULL typed VARCHAR,
 * while empty text still goes to the parser.
 */
package com.alvino.sentinel.unload;

import java.io.IOException;
import java.sql.SQLException;
import java.sql.Time;

class TimeSetter extends ParamStatement {

	int dateType;

	TimeSetter(int type) {
		dateType = type;
	}

	void bindDefault() throws SQLException, IOException {

		String value = getValue();
		setValue(value);
	}

	void setValue(String value) throws SQLException, IOException {

		if (paramIndex > 0) {
			if (value == null) {
				setNull(java.sql.Types.VARCHAR);
			} else {
				value = convert(value);
				Time d = (Time) Codec.parse(value, dateType, connection.getJdbcConnection());
				statement.setTime(paramIndex, d);
			}
		}
	}

}
