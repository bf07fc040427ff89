package com.quavotia.unload;

import com.alvino.datamasking.MaskingValueException;

import java.io.IOException;
import java.sql.SQLException;

class StringUnloader extends ColumnExporter {

    /**
     * Writes a character string in delimited text format.
     * Data masking is applied if masking is defined
     */
    void writeColumn() throws IOException, SQLException {
        String s = null;
        if (isMasked()) {
            Object masked = null;
            try {
                masked = getMaskedValue();
            } catch (MaskingValueException e) {
                e.printStackTrace();
            }
            s = masked == null ? null : masked.toString();
            writeText(s, columnInfo, 0, true);
        } else
            writeObject(s = resultSet.getString(columnIndex), columnInfo, 0);
    }
}
