/*
 * Binds text as an interval parameter: IfxProxy.newIntervalDF builds the value from the JDBC
 * connection, the converted and trimmed text and the constructor's qualifier cast to short, and
 * setIntervalDF binds it. Null or empty text becomes SQL NULL typed VARCHAR.
 */
package com.alvino.sentinel.unload;

import com.alvino.jdbc.IfxProxy;

import java.io.IOException;
import java.sql.SQLException;

class IntervalDayFractionSetter extends ParamStatement {

	int qualifier = 0;

	IntervalDayFractionSetter(int qualifier) {
		this.qualifier = qualifier;
	}

	void bindDefault() throws SQLException, IOException {
		String value = getValue();
		setValue(value);
	}

	void setValue(String value) throws SQLException, IOException {

		if (paramIndex > 0) {

			if (value == null || value.length() == 0) {
				setNull(java.sql.Types.VARCHAR);
			} else {
				value = convert(value);
				value = value.trim();
				Object x = IfxProxy.newIntervalDF(connection.getJdbcConnection(), value, (short) qualifier);
				IfxProxy.setIntervalDF(statement, paramIndex, x);
			}
		}
	}

}
