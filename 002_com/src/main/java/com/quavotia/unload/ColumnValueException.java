package com.quavotia.unload;

import java.sql.SQLException;

/**
 * A column value that cannot be bound while rows are batched;
 * the load then inserts the row with a single statement.
 */
class ColumnValueException extends SQLException {

    ColumnValueException(String reason) {
        super(reason);
    }
}
