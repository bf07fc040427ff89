package com.quavotia.unload;

import java.io.IOException;
import java.sql.SQLException;

class ObjectUnloader extends ColumnExporter {

    /**
     * Writes the column value as returned by getObject
     */
    void unloadColumn() throws SQLException, IOException {
        writeValue(resultSet.getObject(columnIndex), format, 0);
    }

}
