/*
 * Binds one text field as a string parameter, optionally trimming it first. An empty value becomes
 * a null parameter, or an UnloadException when a quoted field must not be empty. A quoted value
 * starting with a space is rejected only when rejectLeadingSpaces is set.
 */
package com.alvino.unload;

import java.io.IOException;
import java.sql.SQLException;
import java.sql.Types;

class StringBinder extends Column {

    StringBinder() {
    }

    void bindCurrent() throws SQLException, IOException {
        bind(currentValue());
    }

    void bind(String inValue) throws SQLException, IOException {

        if (paramIndex < 1)
            return;

        String value = (trimValues && inValue != null) ? inValue.trim() : inValue;
        // Trimmed-to-empty and empty input both end up on the null path below.
        if (value != null && value.equals(""))
            value = null;
        if (value == null || value.length() == 0) {
            if (quoted) {
                if (rejectEmpty)
                    throw new UnloadException();
            }
            // When trimming is on, the null is typed INTEGER; otherwise it is typed VARCHAR.
            if (trimValues) {
                bindNull(Types.INTEGER);
                return;
            }
            bindNull(Types.VARCHAR);
            return;
        }

        value = convertValue(value);

        // The leading-space check looks at the converted value, not at the raw input.
        boolean space = value.startsWith(" ");
        if (!space) {
            statement.setString(paramIndex, value);
            return;
        }

        if (quoted) {
            // quoted value with a leading space
            if (rejectLeadingSpaces)
                throw new UnloadException();
        }
        statement.setString(paramIndex, value);
    }
}
