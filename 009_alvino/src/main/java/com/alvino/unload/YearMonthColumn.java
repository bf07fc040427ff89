/*
 * Binds one text field through IfxProxy.newIntervalYM and setIntervalYM, using the stored
 * precision. Null or empty text binds SQL NULL; other text is decoded and trimmed first.
 */
package com.alvino.unload;

import com.alvino.jdbc.IfxProxy;

import java.io.IOException;
import java.sql.SQLException;
import java.sql.Types;

class YearMonthColumn extends Column {

	int precision;

	YearMonthColumn(int precision) {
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
			Object interval = IfxProxy.newIntervalYM(accessor.getConnection(), value, (short)precision);
			IfxProxy.setIntervalYM(statement, index, interval);
		}
	}
}
