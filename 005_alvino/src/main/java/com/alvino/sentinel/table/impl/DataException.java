/*
 * SQLException subtype that carries only a message, with no SQL state or vendor code.
 */
package com.alvino.sentinel.table.impl;

import java.sql.SQLException;

class DataException extends SQLException {

	DataException(String message) {
		
		super(message);
		
	}

}
