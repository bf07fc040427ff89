/*
 * Binds a masked value by its runtime type. Integer, Long and Short get numeric setters, null
 * becomes SQL NULL, and anything else is cast to String. Nothing is bound when the inherited index
 * is not positive.
 */
package com.alvino.datamasking.model;

import com.alvino.datamasking.MaskingValueException;

import java.io.IOException;
import java.sql.SQLException;
import java.sql.Types;

class ObjectBinder extends StringBinder2 {
    void bindValue(int index) throws SQLException, IOException, MaskingValueException {
        Object v = value.getValueForRow(getRowValues(index));
        bindObject(v);
    }

    void bindObject(Object v) throws SQLException, IOException {
        if (index > 0) {
            if (v == null) {
                statement.setNull(index, Types.INTEGER);
            } else if (v instanceof Integer) {
                statement.setInt(index, (Integer) v);
            } else if (v instanceof Long) {
                // The Long is narrowed by intValue first, so 4294967297L is bound as 1.
                statement.setLong(index, ((Long) v).intValue());
            } else if (v instanceof Short) {
                statement.setShort(index, (Short) v);
            } else {
                // A value that is not a String throws ClassCastException here.
                statement.setString(index, (String) v);
            }
        }
    }
}
