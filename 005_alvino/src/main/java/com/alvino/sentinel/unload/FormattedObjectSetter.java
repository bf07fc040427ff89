/*
 * Reads a column as an object and formats it with a decimal format built from a mask and the
 * connection's format settings. It then passes the text to bind along with that format. An
 * SQLException whose message contains messageMarker is absorbed and the column is bound as null.
 * Any other SQLException, including one with no message, propagates.
 */
package com.alvino.sentinel.unload;

import com.alvino.global.SSDecimalFormat;
import com.alvino.sentinel.dbaccess.DbConnection;
import com.alvino.sentinel.utils.FormatUtils;

import java.io.IOException;
import java.sql.SQLException;

class FormattedObjectSetter extends Constants {

	private static String messageMarker = decode("");

	SSDecimalFormat decimalFormat;

	public FormattedObjectSetter(int decMask, DbConnection connection) {
		super();
		this.connection = connection;
		decimalFormat = FormatUtils.createDecimalFormat(decMask, connection.getInfo().getFormatSettings());
	}

	// Restores a string that is stored in XOR-masked form.
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 62;
					break;
				case 1:
					key = 34;
					break;
				case 2:
					key = 82;
					break;
				case 3:
					key = 27;
					break;
				default:
					key = 72;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	void writeColumn() throws SQLException, IOException {

		String s = null;

		try {

			Object x = resultSet.getObject(columnIndex);

			s = decimalFormat.format(x);
		} catch (SQLException se) {
			if (se.getMessage() != null) {
				if (se.getMessage().indexOf(messageMarker) > -1) {
					s = null;
				} else {
					throw se;
				}
			} else {
				throw se;
			}
		}

		// s stays null when the read failed with the marker, so bind receives null for that row.
		bind(s, nullable, 0, decimalFormat);

	}

}
