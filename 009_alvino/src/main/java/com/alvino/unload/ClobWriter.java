package com.alvino.unload;

import java.sql.SQLException;

/** Writes a clob column: its text goes to the clob file. */
class ClobWriter extends GenericWriter {

    Object readValue() throws SQLException {
        return resultSet.getClob(columnIndex);
    }
}
