/*
 * Binds the text form of each masked value with setString and no unescaping, so an empty string is
 * bound as an empty string rather than NULL as in StringBinder2; only null becomes SQL NULL.
 */
package com.alvino.datamasking.model;

import com.alvino.datamasking.MaskingValueException;

import java.io.IOException;
import java.sql.SQLException;
import java.sql.Types;

class PlainStringBinder extends StringBinder2 {
    void bindValue(int index) throws SQLException, IOException, MaskingValueException {
        Object object = value.getValueForRow(getRowValues(index));
        String v = object != null ? object.toString() : null;
        bindString(v);
    }

    void bindString(String v) throws SQLException, IOException {
        if (this.index > 0) {
            if (v == null) {
                statement.setNull(index, Types.DOUBLE);
            } else {
                statement.setString(index, v);
            }
        }
    }
}
