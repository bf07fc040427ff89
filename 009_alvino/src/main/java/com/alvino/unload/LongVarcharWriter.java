package com.alvino.unload;

import java.sql.SQLException;

/** Writes a long character column from its text. */
class LongVarcharWriter extends GenericWriter {

    Object readValue() throws SQLException {
        return resultSet.getString(columnIndex);
    }
}
