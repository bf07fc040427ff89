/*
 * Reads the column with getObject and writes it through writeObject with the column metadata and
 * offset 0.
 */
package com.quavotia.unload;

import java.io.IOException;
import java.sql.SQLException;

class ObjectExporter extends ColumnExporter {

	void writeColumn()
			throws IOException,
			SQLException
	{

		Object o = resultSet.getObject(columnIndex);

		writeObject(o, columnInfo, 0);
	}

}
