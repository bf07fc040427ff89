/*
 * Fans one input value out to an array of setters. bindAll binds this object and then each part to
 * the same reader, value and statement. bindDefault reads the value once and setValue hands it to
 * each part in array order, and processAll likewise visits each part.
 */
package com.alvino.sentinel.unload;

import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.SQLException;

class CompositeSetter extends ParamStatement {

	ParamStatement[] parts;

	CompositeSetter(ParamStatement[] parts) {
		this.parts = parts;
	}

	void processAll() throws SQLException {

		int l = parts.length;

		for (int i = 0 ; i < l ; i ++) {
			parts[i].processAll();
		}
	}

	void bindAll(TextReader reader, String value, PreparedStatement statement) {
		super.bindAll(reader, value, statement);
		int l = parts.length;

		for (int i = 0 ; i < l ; i ++) {
			parts[i].bindAll(reader, value, statement);
		}
	}

	void bindDefault() throws SQLException, IOException {
		String value = getValue();
		setValue(value);
	}

	void setValue(String value) throws SQLException, IOException {
		int l = parts.length;

		for (int i = 0 ; i < l ; i ++) {
			parts[i].setValue(value);
		}
	}
}
