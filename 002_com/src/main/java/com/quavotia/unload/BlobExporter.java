/*
 * Fetches the column as a Blob and hands it, with the column metadata and offset 0, to writeBlob.
 */
package com.quavotia.unload;

import java.io.IOException;
import java.sql.Blob;
import java.sql.SQLException;

class BlobExporter extends ColumnExporter
{

	void writeColumn()
			throws IOException,
			SQLException
	{

		Blob blob = resultSet.getBlob(columnIndex);

		writeBlob(blob, columnInfo, 0);
	}

}
