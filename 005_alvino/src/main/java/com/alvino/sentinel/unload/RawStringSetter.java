/*
 * Reads a column with getString and passes the text to bind with nullable.
 */
package com.alvino.sentinel.unload;

import java.io.IOException;
import java.sql.SQLException;

class RawStringSetter extends Constants {

	void writeColumn() throws IOException, SQLException {
		String x = resultSet.getString(columnIndex);

		bind(x, nullable, 0);
	}
}
