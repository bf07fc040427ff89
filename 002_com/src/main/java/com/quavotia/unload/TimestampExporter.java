/*
 * Writes a timestamp column through writeObject, using either the masked value or the driver's
 * Timestamp.
 */
package com.quavotia.unload;

import com.alvino.datamasking.MaskingValueException;

import java.io.IOException;
import java.sql.SQLException;

class TimestampExporter extends ColumnExporter {

	void writeColumn() throws IOException, SQLException {
		Object ts = null;
		String result = null;
		if (isMasked()) {
			MaskingValueException error = null;
			try {
				// A masking failure is printed and ts stays null, so a null value is written.
				ts = getMaskedValue();
			} catch (MaskingValueException e) {
				e.printStackTrace();
			}
			result = ts != null ? ts.toString() : null;
		} else {

			ts = resultSet.getTimestamp(columnIndex);
		}

		writeObject(ts, columnInfo, 0);
	}

}
