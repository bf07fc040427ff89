/*
 * Text binder that other binders extend: bindValue turns the row's masked value into a string with
 * toString, and bindString binds it after unescaping.
 */
package com.alvino.datamasking.model;

import com.alvino.datamasking.MaskingValueException;

import java.io.IOException;
import java.io.PrintStream;
import java.sql.SQLException;
import java.sql.Types;

class StringBinder2 extends ParameterBinder {
    private static final PrintStream out = System.out;

    void bindValue(int index) throws SQLException, IOException, MaskingValueException {
        Object object = value.getValueForRow(getRowValues(index));
        String v = object != null ? object.toString() : null;
        bindString(v);
    }

    void bindString(String v) throws SQLException, IOException {
        if (this.index > 0) {
            // Null and empty strings are both bound as SQL NULL, so "" never reaches the database
            // as an empty value.
            if (v == null || v.length() == 0) {
                statement.setNull(index, Types.VARCHAR);
            } else {
                statement.setString(index, unescape(v));
            }
        }
    }
}
