/*
 * Binds text as a string parameter and treats empty input like null. Input is rejected with
 * UnloadException in two cases. One is null or empty input when nullable and strictNull are both
 * set. The other is converted text starting with a space when nullable and strict are both set.
 */
package com.alvino.sentinel.unload;

import java.io.IOException;
import java.sql.SQLException;

class StringSetter extends ParamStatement {

	void bindDefault() throws SQLException, IOException {
		String value = getValue();
		setValue(value);
	}

	void setValue(String value) throws SQLException, IOException {

		if (paramIndex > 0) {
			if (value == null || value.length() == 0) {
				if (!nullable || !strictNull) {
					setNull(java.sql.Types.VARCHAR);
				} else {
					throw new UnloadException();
				}
			} else {

				value = convert(value);

				boolean starts = value.startsWith(" ");

				if (!starts || !nullable || !strict) {
					statement.setString(paramIndex, value);
				} else {
					throw new UnloadException();
				}
			}
		}
	}

}
