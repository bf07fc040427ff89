/*
 * Binds one text field as a SQL TIMESTAMP parameter, parsed according to the format code fixed
 * when the binder is built.
 */
package com.alvino.unload;

import java.io.IOException;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

class TimestampBinder extends Column {

    /**
     * Passed unchanged to DateParser.parseDateTime on every bind.
     */
    int formatCode;

    TimestampBinder(int formatCode) {
        this.formatCode = formatCode;
    }

    void bindCurrent() throws SQLException, IOException {
        bind(currentValue());
    }

    void bind(String inText) throws SQLException, IOException {
        if (paramIndex < 1) return;
        String input;
        // Null and empty text both bind a null typed VARCHAR and skip parsing.
        if (inText == null || inText.length() == 0) {
            bindNull(Types.VARCHAR);
            return;
        } else
            input = convertValue(inText);
        java.sql.Timestamp ts = (Timestamp) DateParser.parseDateTime(input, formatCode, accessor.getConnection());
        statement.setTimestamp(paramIndex, ts);

    }

}
