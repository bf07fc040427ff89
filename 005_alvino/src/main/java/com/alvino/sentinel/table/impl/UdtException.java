/*
 * SQLException subtype built from a message alone, leaving the SQL state and vendor code unset.
 */
package com.alvino.sentinel.table.impl;

import java.sql.SQLException;

class UdtException extends SQLException {

	UdtException(String message) {
		
		super(message);
		
	}

}
