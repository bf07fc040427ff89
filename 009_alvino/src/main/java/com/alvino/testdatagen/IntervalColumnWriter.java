/*
 * Binds generated interval values to a prepared statement. readValue takes the generated text and
 * checks the column's upper-cased type name to decide whether it is a year-month interval. It then
 * has IfxProxy build the matching interval object on the accessor's connection, using the column
 * length as its scale. writeIntervalValue binds the result, or SQL NULL.
 */
package com.alvino.testdatagen;

import com.alvino.jdbc.IfxProxy;

import java.io.IOException;
import java.sql.SQLException;
import java.sql.Types;

class IntervalColumnWriter extends ColumnGenerator {

	/**
	 * @see com.alvino.testdatagen.ColumnGenerator#readValue(int)
	 */
	void readValue(int index) throws SQLException, IOException, GenerationException {
		// The generator must return a String or null here, or the cast throws ClassCastException.
		String val = (String) column.nextValue(index);

		// The column type length serves as the interval scale and is narrowed to short for the
		// IfxProxy calls.
		int scale = column.getColumn().getColumnType().getLength();
		boolean yearMonth;
		
		String typeName = SchemaUtil.getTypeName(column.getColumn(), true).toUpperCase();
		
		// A substring test, so the marker counts wherever it appears in the type name.
		yearMonth = (typeName.indexOf(decodeText("")) > -1);
		
		Object value = null;
		
		if (!yearMonth) {
			typeName = SchemaUtil.getTypeName(column.getColumn(), true).toUpperCase();
			
			yearMonth = (typeName.indexOf(decodeText("")) > -1);
		}
		
		// Any type name not matched as year-month is built with newIntervalDF instead.
		if(yearMonth)
			value = IfxProxy.newIntervalYM(accessor.getConnection(), val, (short) scale);
		else
			value = IfxProxy.newIntervalDF(accessor.getConnection(), val, (short) scale);
		
		writeIntervalValue(value);
	}

	/**
	 * Binds nothing when the inherited parameter position is 0 or below; a null value is bound as
	 * SQL NULL with the VARCHAR type.
	 */
	void writeIntervalValue(Object value) throws SQLException, IOException {
		if (index <= 0)
			return;

		if (value == null) {
			statement.setNull(index, Types.VARCHAR);
			return;
		}

		IfxProxy.setInterval(statement, index, value);
	}
	
	/**
	 * XORs each character with one of five keys chosen by its position modulo 5, e.g. position 4
	 * uses key 94; applying it twice returns the input.
	 */
	private static String decodeText(String text) {
		char[] array = text.toCharArray();
		int itemCount = array.length, textItem = 0;
		if (itemCount == 0) return new String(array);
		boolean checkEnd = (itemCount > 1);

		while (true) {
			if (checkEnd) {
				if (textItem >= itemCount) {
					return new String(array);
				}
				checkEnd = false;
			}
			char item = array[textItem];
			char key;
			switch ((textItem % 5)) {
			case 0:
				key = 110;
				break;
			case 1:
				key = 18;
				break;
			case 2:
				key = 19;
				break;
			case 3:
				key = 57;
				break;
			default:
				key = 94;
			}
			array[textItem] = (char) (item ^ key);
			textItem += 1;
			checkEnd = (itemCount != 0);
		}
	}

}
