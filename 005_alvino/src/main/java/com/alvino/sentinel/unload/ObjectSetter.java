/*
 * Reads a column with getObject and passes it to bind with nullable.
 */
package com.alvino.sentinel.unload;

import java.io.IOException;
import java.sql.SQLException;

class ObjectSetter extends Constants {

	void writeColumn() throws IOException, SQLException {

		Object x = resultSet.getObject(columnIndex);

		bind(x, nullable, 0);
	}
}
