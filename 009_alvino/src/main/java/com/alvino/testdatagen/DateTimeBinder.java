/*
 * Binds date and time column values to a prepared-statement parameter at the inherited index.
 * readValue takes the column's next generated value and dispatches on its type. A Timestamp or
 * Date is bound directly. Other values are cast to String and either passed through as text or
 * parsed into a Timestamp by DateTimeConverter. An index of zero or below makes each of the three
 * setters do nothing.
 */
package com.alvino.testdatagen;

import java.io.IOException;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Timestamp;

class DateTimeBinder extends ColumnGenerator {
    /**
     * JDBC type code handed to DateTimeConverter when a string is parsed into a Timestamp.
     */
    int columnType;

    DateTimeBinder(int columnType) {
        this.columnType = columnType;
    }

    void readValue(int parameterIndex) throws SQLException,
     IOException, GenerationException {
        // Only when mode is zero does the method return right after binding a Timestamp or Date.
        boolean m = mode != 0;
        Object value = column.nextValue(parameterIndex);
        if (value instanceof Timestamp) {
            setTimestamp((Timestamp)value);
            if (!m)
                return;
        }
        if (value instanceof Date) {
            setDate((Date)value);
            if (!m)
                return;
        }
        String dtString = (String)value;
        setStringValue(dtString);
    }

    void setStringValue(String dateTimeString) throws SQLException,
     IOException {
        boolean m = mode != 0;
        if (index <= 0)
            return;
        if (dateTimeString == null || dateTimeString.length() == 0) {
            // Type code 12 is java.sql.Types.VARCHAR, so a null or empty string becomes a
            // VARCHAR-typed NULL.
            statement.setNull(index, 12);
            if (!m)
                return;
        }
        String unescaped = unescape(dateTimeString);
        String ctname = column.getColumn().getColumnType().getGenericTypeName();
        // When the column's generic type name matches this literal, ignoring case, the original
        // text is bound unchanged; otherwise the unescaped text is parsed against columnType and
        // the live connection.
        if (decode("").equalsIgnoreCase(ctname))
            statement.setString(index, dateTimeString);
        else
            statement.setTimestamp(index, (Timestamp)DateTimeConverter
             .parseDateTime(unescaped, columnType
             , accessor.getConnection()));
    }

    void setDate(Date value) throws SQLException, IOException {
        if (index <= 0)
            return;
        if (value == null) {
            statement.setNull(index, 12);
            // With mode zero a null Date stops at the NULL binding; otherwise execution goes on to
            // setDate.
            if (mode == 0)
                return;
        }
        statement.setDate(index, value);
    }

    void setTimestamp(Timestamp value) throws SQLException, IOException {
        if (index <= 0)
            return;
        if (value == null) {
            statement.setNull(index, 12);
            if (mode == 0)
                return;
        }
        statement.setTimestamp(index, value);
    }

    // XOR-decodes an obfuscated string literal.
    private static String decode(String s) {
        char c[] = s.toCharArray();
        int len = c.length;
        int i = 0;
        while (i < len) {
            char xor = 0;
            switch (i % 5) {

             default:
                xor = '6';
                 break;

             case 0: // '\0'
                xor = 'f';
                 break;

             case 1: // '\001'
                xor = '\001';
                 break;

             case 2: // '\002'
                xor = 'J';
                 break;

             case 3: // '\003'
                xor = '\034';
                 break;
            }
            // XOR is its own inverse, so the same position-keyed pass (key chosen by i % 5) both
            // encodes and decodes.
            c[i] ^= xor;
            i++;
        }
        return new String(c);
    }
}
