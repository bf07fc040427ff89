/*
 * Binds one text field as a SQL DATE parameter. Null text binds a null typed VARCHAR. Any other
 * text is converted, then parsed with the accessor's connection.
 */
package com.alvino.unload;

import java.io.IOException;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Types;

class DateBinder extends Column {

    void bindCurrent() throws SQLException, IOException {
        bind(currentValue());
    }

    void bind(String inText) throws SQLException, IOException {
        if (paramIndex < 1) return;
        if (inText == null) {
            bindNull(Types.VARCHAR);
            return;
        }
        String input = convertValue(inText);
        Date date = DateParser.parseDate(input, accessor.getConnection());
        statement.setDate(paramIndex, date);
    }
}
