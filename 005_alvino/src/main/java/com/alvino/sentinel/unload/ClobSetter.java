/*
 * Reads a column as a Clob and passes it to bind with the column's nullable flag.
 */
package com.alvino.sentinel.unload;

import java.io.IOException;
import java.sql.Clob;
import java.sql.SQLException;

class ClobSetter extends Constants {

	void writeColumn() throws IOException, SQLException {

		Clob x = resultSet.getClob(columnIndex);

		bind(x, nullable, 0);
	}
}
