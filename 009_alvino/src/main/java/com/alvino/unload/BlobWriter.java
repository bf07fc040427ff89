package com.alvino.unload;

import java.sql.SQLException;

/** Writes a blob column: its bytes go to the blob file. */
class BlobWriter extends GenericWriter {

    Object readValue() throws SQLException {
        return resultSet.getBlob(columnIndex);
    }
}
