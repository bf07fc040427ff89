package com.quavotia.unload;

import com.alvino.datamasking.MaskingValueException;

import java.io.IOException;
import java.sql.SQLException;

class StringUnloader extends ColumnExporter {

    /**
     * Writes a character string in delimited text format.
     * Data masking is applied if masking is defined
     */
    void unloadColumn() throws IOException, SQLException {
        String s = null;
        if (isMasked()) {
            Object masked = null;
            try {
                masked = getMaskedValue();
            } catch (MaskingValueException e) {
                e.printStackTrace();
            }
            s = masked == null ? null : masked.toString();
            writeValue(s, format, 0, true);
        } else
            writeValue(s = resultSet.getString(columnIndex), format, 0);
    }
}
