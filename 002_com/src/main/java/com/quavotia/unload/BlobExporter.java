package com.quavotia.unload;

import java.io.IOException;
import java.sql.Blob;
import java.sql.SQLException;

class BlobExporter extends ColumnExporter
{

	void export()
			throws IOException,
			SQLException
	{

		Blob blob = resultSet.getBlob(columnIndex);

		writeBlob(blob, output, 0);
	}

}
