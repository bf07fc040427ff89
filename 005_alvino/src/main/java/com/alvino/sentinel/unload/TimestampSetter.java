/*
 * Reads a column with getTimestamp and passes it, cast to Object, to bind with nullable.
 */
package com.alvino.sentinel.unload;

import java.io.IOException;
import java.sql.SQLException;
import java.sql.Timestamp;

class TimestampSetter extends Constants {

	void writeColumn() throws IOException, SQLException {
		Timestamp x = resultSet.getTimestamp(columnIndex);

		bind((Object) x, nullable, 0);
	}
}
