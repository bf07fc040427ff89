/*
 * Wraps a SQLException together with the Context it arose in, both exposed as public fields.
 */
package com.alvino.sentinel;

import java.sql.SQLException;

public class DataException extends Exception {

    public DataException(SQLException e, Context c) {
        exception = e;
        context = c;
    }

    public SQLException exception = null;
    public Context context = null;
}
