package com.quavotia.unload;

import java.io.IOException;
import java.sql.SQLException;

class ObjectUnloader extends ColumnExporter {

    /**
     * Writes the column value as returned by getObject
     */
    void writeColumn() throws SQLException, IOException {
        writeObject(resultSet.getObject(columnIndex), columnInfo, 0);
    }

}
