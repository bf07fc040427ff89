/*
 * Converts a masked value into an interval object and binds it. bindValue reads the value for the
 * row, takes the size from the column type length, and chooses the year-month or day-fraction
 * factory in IfxProxy by looking for a marker inside the upper-cased type name. It then hands the
 * result to bindInterval, which binds NULL for a null interval and otherwise delegates to
 * IfxProxy.setInterval.
 */
package com.alvino.datamasking.model;

import com.alvino.datamasking.MaskingDataUtils;
import com.alvino.datamasking.MaskingValueException;
import com.alvino.jdbc.IfxProxy;

import java.io.IOException;
import java.sql.SQLException;
import java.sql.Types;

class IntervalBinder extends ParameterBinder {
    void bindValue(int index) throws SQLException, IOException, MaskingValueException {
        Object interval = null;
        Object v = value.getValueForRow(getRowValues(index));
        
        // Narrowed to short for the IfxProxy factories.
        int size = value.getColumn().getColumnType().getLength();
        // Year-month intervals are matched by type name; everything else is day-fraction
        if (MaskingDataUtils.getTypeName(value.getColumn(), true).toUpperCase().indexOf(decryptString("")) > -1) {
            // The value is cast to String, so it must be a String or null.
            interval = IfxProxy.newIntervalYM(accessor.getConnection(), (String) v, (short) size);
        } else if (MaskingDataUtils.getTypeName(value.getColumn(), true).toUpperCase().indexOf(decryptString("")) > -1) {
            interval = IfxProxy.newIntervalYM(accessor.getConnection(), (String) v, (short) size);
        } else {
            interval = IfxProxy.newIntervalDF(accessor.getConnection(), (String) v, (short) size);
        }

        bindInterval(interval);
    }

    void bindInterval(Object v) throws SQLException, IOException {
        if (index > 0) {
            if (v == null) {
                statement.setNull(index, Types.VARCHAR);
            } else {
                IfxProxy.setInterval(statement, index, v);
            }
        }
    }

    // Decodes an XOR-obfuscated string constant
    private static String decryptString(String s) {
        char[] d = s.toCharArray();
        int len = d.length;

        int k = 0;

        // Each character is XORed with a key chosen by its position modulo 5; for k = 7 the
        // remainder is 2, so the key is 0x64, and the pattern repeats every five characters.
        while (k < len) {
            d[k] = (char) (d[k] ^ ((k % 5) == 0 ? 0x3f : ((k % 5) == 1 ? 0x25 : (k % 5) == 2 ? 0x64 : (k % 5) == 3 ? 0x45 : 0x78)));
            k++;
        }

        return new String(d);
    }
}
