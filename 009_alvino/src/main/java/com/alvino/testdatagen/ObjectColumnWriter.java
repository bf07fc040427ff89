/*
 * Binds the value the wrapped column generates for a row to the statement's parameter at index,
 * and picks the setter from the value's runtime class.
 */
package com.alvino.testdatagen;

import java.io.IOException;
import java.sql.SQLException;
import java.sql.Types;

/** Binds a generated whole number as its own type, other values as text. */
class ObjectColumnWriter extends ColumnGenerator {

	void readValue(int index) throws SQLException, IOException, GenerationException {
		writeObject(column.nextValue(index));
	}

	void writeObject(Object v) throws SQLException, IOException {
		// A parameter index of zero or below means the column has no parameter, so the value is
		// dropped without touching the statement.
		if (index <= 0)
			return;
		if (v == null) {
			// A null is bound with the INTEGER SQL type, whatever the column's own type.
			statement.setNull(index, Types.INTEGER);
		} else if (v instanceof Integer) {
			statement.setInt(index, ((Integer) v).intValue());
		} else if (v instanceof Long) {
			statement.setLong(index, ((Long) v).longValue());
		} else if (v instanceof Short) {
			statement.setShort(index, ((Short) v).shortValue());
		} else {
			// Every other class, Byte and Double included, is bound as the text of toString after
			// it passes through unescape.
			statement.setString(index, unescape(v.toString()));
		}
	}
}
