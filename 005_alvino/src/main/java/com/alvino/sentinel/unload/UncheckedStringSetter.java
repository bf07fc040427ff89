/*
 * Reads a column with getString and passes it to bind with nullable and a false flag.
 */
package com.alvino.sentinel.unload;

import java.io.IOException;
import java.sql.SQLException;

class UncheckedStringSetter extends Constants {

	void writeColumn() throws SQLException, IOException {
		String x = resultSet.getString(columnIndex);

		bind(x, nullable, 0, false);
	}
}
