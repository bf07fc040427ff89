/*
 * Binds one text field as a DECIMAL parameter. The text is parsed with a format built from the
 * session profile's decimal separator into an exact BigDecimal. Blank text becomes a null
 * parameter, and unparsable text becomes an SQLException.
 */
package com.alvino.unload;

import com.alvino.global.SSDecimalFormat;
import com.alvino.global.SSLogger;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.util.SSDefaultDecimalSeparator;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Types;
import java.text.ParseException;

class DecimalBinder extends Column {

	SSDecimalFormat decimalFormat = null;
	
	DecimalBinder(int ix, DatabaseAccessor da) {
		accessor = da;
		// The format is created once per binder and reused for every row. Turning on big-decimal
		// parsing is what makes the BigDecimal cast in bind valid.
		decimalFormat = createFormat(da);
		decimalFormat.setParseBigDecimal(true);
		SSLogger.getLogger(this).debug(decode("") + decimalFormat.getDecimalSeparator() + "");
	}
	
	/**
	 * Protected so that a subclass can supply a different format source. The constructor calls it
	 * before any bind.
	 */
	protected SSDecimalFormat createFormat(DatabaseAccessor da) {
		return SSDefaultDecimalSeparator.createDefaultDecimalFormat(da.getSession().getProfile());
	}
	
	void bindCurrent() throws SQLException, IOException {
		bind(currentValue());
	}

	void bind(String inText) throws SQLException, IOException {
		if (paramIndex < 1) return;
		String i = inText != null ? inText.trim() : null;
		// Trimming first means whitespace-only text such as "   " is also bound as a null typed
		// FLOAT.
		if (i == null || i.equals("")) {
			bindNull(Types.FLOAT);
			return;
		}
		BigDecimal val = null;
		i = convertValue(i);
		try {
			val = (BigDecimal)decimalFormat.parse(i);
			SSLogger.getLogger(this).debug(decode("") + val + "");
			statement.setBigDecimal(paramIndex, val);
		} catch (ParseException e) {
			SSLogger.getLogger(this).debug(decode("") + i + "");
			e.printStackTrace();
			// The failing text, after conversion, is appended to the message so the bad field can
			// be found.
			throw new SQLException(decode("") + i);
		}
	}

	// XOR-masked string constants
	private static String decode(String s) {
		char[] cs = s.toCharArray();
		int ix = 0;
		while (ix < cs.length) {
			int key;
			switch (ix % 5) {
			case 0:
				key = 55;
				break;
			case 1:
				key = 22;
				break;
			case 2:
				key = 65;
				break;
			case 3:
				key = 83;
				break;
			default:
				key = 17;
				break;
			}
			cs[ix] = (char) (cs[ix] ^ key);
			ix++;
		}
		return new String(cs);
	}
}
