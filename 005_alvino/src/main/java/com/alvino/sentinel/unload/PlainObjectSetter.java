/*
 * Fetches a column through getObject and hands it to bind, with nullable.
 */
package com.alvino.sentinel.unload;

import java.io.IOException;
import java.sql.SQLException;

class PlainObjectSetter extends Constants {

	void writeColumn() throws SQLException, IOException {
		Object x = resultSet.getObject(columnIndex);

		bind(x, nullable, 0);
	}
}
