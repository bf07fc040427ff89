package com.quavotia.unload;

import java.io.IOException;
import java.sql.Clob;
import java.sql.SQLException;

class ClobExporter extends ColumnExporter
{
	void export()
			throws IOException,
			SQLException
	{

		Clob clob = resultSet.getClob(columnIndex);

		writeClob(clob, output, 0);

	}

}
