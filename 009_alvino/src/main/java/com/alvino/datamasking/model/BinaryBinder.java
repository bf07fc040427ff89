/*
 * Binds one masked value per row to a statement parameter as an ASCII stream. bindValue fetches
 * the value for the row, passes byte arrays straight to bindBytes, and turns anything else into
 * text for bindString. Both binders write to the inherited index position, do nothing when it is
 * below 1, and bind SQL NULL for null input.
 */
package com.alvino.datamasking.model;

import com.alvino.datamasking.MaskingValueException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.sql.Types;

class BinaryBinder extends ParameterBinder {
    void bindValue(int index) throws SQLException, IOException, MaskingValueException {
        // The index argument only selects the row values; the parameter position comes from the
        // inherited index field.
        Object object = value.getValueForRow(getRowValues(index));
        String v = object != null ? object.toString() : null;
        if (object instanceof byte[]) {
            bindBytes((byte[]) object);
        } else {
            bindString(v);
        }
    }

    void bindBytes(byte[] bytes) throws SQLException, IOException {
        if (index < 1) {
            return;
        }
        if (bytes == null) {
            statement.setNull(index, Types.CHAR);
            return;
        }
        ByteArrayInputStream in = new ByteArrayInputStream(bytes);
        statement.setAsciiStream(index, in, bytes.length);
    }

    void bindString(String v) throws SQLException, IOException {
        if (index < 1) {
            return;
        }
        if (v == null) {
            statement.setNull(index, Types.CHAR);
            return;
        }
        
        // getBytes uses the platform default charset, and the stream length is that byte count, so
        // after unescaping a multibyte character can count for more than one.
        byte[] data = unescape(v).getBytes();
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        statement.setAsciiStream(index, in, data.length);
    }
}
