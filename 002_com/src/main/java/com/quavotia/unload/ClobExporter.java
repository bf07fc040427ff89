/*
 * Fetches the column as a Clob and hands it, with the column metadata and offset 0, to writeClob.
 */
package com.quavotia.unload;

import java.io.IOException;
import java.sql.Clob;
import java.sql.SQLException;

class ClobExporter extends ColumnExporter
{
	void writeColumn()
			throws IOException,
			SQLException
	{

		Clob clob = resultSet.getClob(columnIndex);

		writeClob(clob, columnInfo, 0);

	}

}
