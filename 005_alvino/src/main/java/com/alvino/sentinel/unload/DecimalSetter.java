/*
 * Parses text into a BigDecimal using a format built from a decimal mask and the connection's
 * format settings, then binds it to the parameter. Null input becomes SQL NULL typed FLOAT. A
 * parse failure is rethrown as an SQLException whose message joins errorPrefix, the value and the
 * parser's message.
 */
package com.alvino.sentinel.unload;

import com.alvino.global.SSDecimalFormat;
import com.alvino.sentinel.dbaccess.DbConnection;
import com.alvino.sentinel.utils.FormatUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.ParseException;

class DecimalSetter extends ParamStatement {

	private static String errorPrefix = decode("");

	SSDecimalFormat decimalFormat = null;

	DecimalSetter(int decimalMask, DbConnection connection) {
		this.connection = connection;
		decimalFormat = FormatUtils.createDecimalFormat(decimalMask, connection.getInfo().getFormatSettings());
		// setValue casts the parse result to BigDecimal, so parsing must be set to return that
		// type.
		decimalFormat.setParseBigDecimal(true);
	}

	// Restores a string that is stored in XOR-masked form.
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 50;
					break;
				case 1:
					key = 35;
					break;
				case 2:
					key = 117;
					break;
				case 3:
					key = 39;
					break;
				default:
					key = 42;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	void bindDefault() throws SQLException, IOException {
		String value = getValue();
		setValue(value);
	}

	void setValue(String value) throws SQLException, IOException {
		// Indexes of zero or below skip binding, so nothing is parsed or thrown.
		if (paramIndex > 0) {
			if (value == null) {
				setNull(java.sql.Types.FLOAT);
				return;
			}
			value = convert(value);
			try {
				BigDecimal bigDecimal = (BigDecimal) decimalFormat.parse(value);
				statement.setBigDecimal(paramIndex, bigDecimal);
			} catch (ParseException pe) {
				pe.printStackTrace();
				String m = pe.getMessage();
				if (m != null) {
					// If the message is null, the concatenation below puts the text null after the
					// value.
					m += "\n";
				}
				throw new SQLException(errorPrefix + value + m);
			}
		}
	}

}
