/*
 * Binds an Integer read from the row values through a PlaceholderColumn rather than through the
 * masked value, setting SQL NULL for null and skipping non-positive parameter positions.
 */
package com.alvino.datamasking.model;

import com.alvino.datamasking.MaskingValueException;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;

import java.io.IOException;
import java.sql.SQLException;
import java.sql.Types;

class IntegerBinder extends StringBinder2 {
    TEColumn column = new PlaceholderColumn(accessor);

    void bindValue(int index) throws SQLException, IOException, MaskingValueException {
        // The index argument is not used here; the read goes through column, and any non-Integer
        // value fails the cast.
        Integer v = (Integer) rowValues.getValue(this.column);
        bindInteger(v);
    }

    void bindInteger(Integer v) throws SQLException, IOException {
        if (index > 0) {
            if (v == null) {
                statement.setNull(index, Types.INTEGER);
            } else {
                statement.setInt(index, v);
            }
        }
    }
}
