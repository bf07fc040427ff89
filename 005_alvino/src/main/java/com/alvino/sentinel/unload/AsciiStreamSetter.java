/*
 * Binds one text value as an ASCII stream parameter: null becomes SQL NULL typed LONGVARBINARY,
 * and other text is converted and sent as its bytes with the exact byte count.
 */
package com.alvino.sentinel.unload;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.sql.SQLException;

class AsciiStreamSetter extends ParamStatement {

	void bindDefault() throws SQLException, IOException {
		String value = getValue();
		setValue(value);
	}

	void setValue(String value) throws SQLException, IOException {

		// An index below 1 means there is no parameter to fill, so the value is dropped.
		if (paramIndex < 1) return;

		if (value == null) {
			setNull(java.sql.Types.LONGVARBINARY);
			return;
		}

		value = convert(value);

		byte[] b = value.getBytes();
		ByteArrayInputStream bais = new ByteArrayInputStream(b);

		statement.setAsciiStream(paramIndex, bais, b.length);
	}

}
