package com.alvino.unload;

import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * A composite column combining (composing) other columns.
 * Every operation is passed on to each of the composing columns.
 */
class CompositeColumn extends Column {

	Column[] children;  // composing columns
	
	CompositeColumn(Column[] columns){
		this.children = columns;
	}
	
	
	void finish() throws SQLException {
		for (int i = 0, n = children.length; i < n; i++) {
			children[i].finish();
		}
	}
	
	void bindParameters(CharReader reader, String tableName, PreparedStatement accessor) {
		super.bindParameters(reader, tableName, accessor);
		for (int i = 0, n = children.length; i < n; i++) {
		    children[i].bindParameters(reader, tableName, accessor);
		}
	}

    //
	// Specialized applyXXX() for composite columns
	//
	void applyDefault() throws SQLException, IOException {
		applyValue(readString());
	}
	
	void applyValue(String value) throws SQLException, IOException {
		for (int i = 0, n = children.length; i < n; i++) {
			children[i].applyValue(value);		
		}
	}

}
