/*
 * Binds one masked value per row as an SQL boolean; a value that is not a Boolean is unescaped and
 * trimmed, and becomes true only for t or true in any case, or for 1.
 */
package com.alvino.datamasking.model;

import com.alvino.datamasking.MaskingValueException;

import java.io.IOException;
import java.sql.SQLException;
import java.sql.Types;

/** Binds a masked boolean: a Boolean as it is, text as t/f (or true/false, 1/0). */
class BooleanBinder extends ParameterBinder {
    void bindValue(int index) throws SQLException, IOException, MaskingValueException {
        Object v = value.getValueForRow(getRowValues(index));
        // The row's value is computed before this check, so it is evaluated even when the binder
        // has no parameter position.
        if (this.index <= 0)
            return;
        if (v == null) {
            statement.setNull(this.index, Types.BOOLEAN);
            return;
        }
        if (!(v instanceof Boolean)) {
            String s = unescape(v.toString()).trim();
            v = Boolean.valueOf(s.equalsIgnoreCase("t") || s.equalsIgnoreCase("true") || s.equals("1"));
        }
        statement.setBoolean(this.index, ((Boolean) v).booleanValue());
    }
}
