package com.alvino.unload;

import com.alvino.datamasking.MaskingValueException;

import java.io.IOException;
import java.sql.SQLException;

/** Writes the column's value, or its masked value, as the value's type asks. */
class GenericWriter extends ColumnWriter {

    void writeColumn() throws IOException, SQLException {
        Object value = null;
        if (isMasked()) {
            try {
                value = getMaskedValue();
            } catch (MaskingValueException ex) {
                ex.printStackTrace();
            }
        } else {
            value = readValue();
        }
        writeValue(value, columnInfo, 0);
    }

    /** The column's value in the current row. */
    Object readValue() throws SQLException {
        return resultSet.getObject(columnIndex);
    }
}
