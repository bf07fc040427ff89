package com.alvino.unload;

import java.sql.SQLException;

/** Writes a datetime column from its timestamp. */
class TimestampWriter extends GenericWriter {

    Object readValue() throws SQLException {
        return resultSet.getTimestamp(columnIndex);
    }
}
