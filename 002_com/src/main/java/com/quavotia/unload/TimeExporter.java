/*
 * Writes a time column. The value comes from masking when the column is masked, otherwise from
 * getTime, and is passed to writeObject.
 */
package com.quavotia.unload;

import com.alvino.datamasking.MaskingValueException;

import java.io.IOException;
import java.sql.SQLException;

class TimeExporter extends ColumnExporter {

	/**
	 * Writes a DATETIME value that starts at the hour field.
	 */
	void writeColumn() throws IOException, SQLException {
		Object time = null;
		if (isMasked()) {
			try {
				time = getMaskedValue();
			} catch (MaskingValueException e) {
				// When masking fails, null is written.
				e.printStackTrace();
			}
		} else {
			time = resultSet.getTime(columnIndex);
		}
		writeObject(time, columnInfo, 0);
	}
}
