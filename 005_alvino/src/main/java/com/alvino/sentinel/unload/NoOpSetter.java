/*
 * Calls getValue for the field but never binds a statement parameter with the result.
 */
package com.alvino.sentinel.unload;

import java.io.IOException;
import java.sql.SQLException;

class NoOpSetter extends ParamStatement {

	void setValue(String value) throws SQLException, IOException {
		//do nothing
	}

	void bindDefault() throws SQLException, IOException {
		getValue();
	}

}
