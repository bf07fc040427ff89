/*
 * Binds one text field through IfxProxy.newIntervalDF and setIntervalDF, using the stored
 * precision. Null or empty text binds SQL NULL; other text is decoded and trimmed first.
 */
package com.alvino.unload;

import com.alvino.jdbc.IfxProxy;

import java.io.IOException;
import java.sql.SQLException;
import java.sql.Types;

class DayFractionColumn extends Column {

	int precision;

	DayFractionColumn(int precision) {
		this.precision = precision;
	}

	void applyDefault() throws SQLException, IOException {
		applyValue(readString());
	}

	void applyValue(String value) throws SQLException, IOException {
		// Nothing is bound unless index is positive.
		if (index > 0) {
			if (value == null || value.length() == 0) {
				setNull(Types.VARCHAR);
				return;
			}
			value = decodeString(value).trim();
			Object interval = IfxProxy.newIntervalDF(accessor.getConnection(), value, (short)precision);
			IfxProxy.setIntervalDF(statement, index, interval);
		}
	}
}
