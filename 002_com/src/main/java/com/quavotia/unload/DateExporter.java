/*
 * Writes a date column. A masked value that is a java.sql.Date goes through writeDate, and any
 * other masked value is written as its string form. An unmasked value is written as the driver's
 * string through writeText.
 */
package com.quavotia.unload;

import com.alvino.datamasking.MaskingValueException;

import java.io.IOException;
import java.sql.SQLException;

class DateExporter extends ColumnExporter {

	void writeColumn() throws SQLException, IOException
	{
		String result = null;

		if (isMasked()) {
			Object date = null;
			MaskingValueException error = null;
			try {
				date = getMaskedValue();
			} catch (MaskingValueException e) {
				e.printStackTrace();
			}

			if (date instanceof java.sql.Date)
			{
				java.sql.Date temp_date = (java.sql.Date)date;
				java.sql.Date java_sql_d = temp_date;
				writeDate(java_sql_d, columnInfo, 0);
				return;
			}
			result = date != null ? date.toString() : null;
		} else {
			result = resultSet.getString(columnIndex);
		}
		writeText(result, columnInfo, 0, false);
	}

}
