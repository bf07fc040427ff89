/*
 * Builds one column generator per value generator, choosing the subclass from the column's generic
 * type name and length. It binds each generator to the shared prepared statement, its parameter
 * position, its value source and the database accessor. Subclasses fill their parameter in
 * readValue for a given row; reset is an empty hook they may override.
 */
package com.alvino.testdatagen;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;

import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public abstract class ColumnGenerator {
    PreparedStatement statement;
    int               index;
    ValueGenerator    column;
    DatabaseAccessor  accessor;
    /**
     * Static, so a single value is shared by every generator instance.
     */
    static int        mode;

    public static ColumnGenerator[] createAll(PreparedStatement statement,
            ValueGenerator[] columns, DatabaseAccessor accessor) {
        // Array slot i gets parameter index i + 1 because JDBC parameter positions start at 1.
        ColumnGenerator[] result = new ColumnGenerator[columns.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = createFor(columns[i]);
            result[i].statement = statement;
            result[i].index = i + 1;
            result[i].column = columns[i];
            result[i].accessor = accessor;
        }
        return result;
    }

    abstract void readValue(int row)            throws SQLException, IOException, GenerationException;

    void reset() throws SQLException {
    }

    /**
     * Drops each backslash and keeps the character after it literally, so a\b becomes ab and a
     * doubled backslash yields one; a lone trailing backslash is kept, and null is returned
     * unchanged.
     */
    static String unescape(String str) {
        if (str == null) return str;
        if (str.indexOf('\\') == -1) return str;
        char[] c = str.toCharArray();
        char[] c2 = new char[c.length];
        int p = 0;
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\\' && i + 1 < c.length) i++;
            c2[p++] = c[i];
        }
        return new String(c2, 0, p);
    }

    private static ColumnGenerator createFor(ValueGenerator column) {
        String typeName = column.getColumn().getColumnType()
                .getGenericTypeName().toUpperCase();
        int length = column.getColumn().getColumnType().getLength();
        // True when the column has the property looked up here, whatever its value.
        Boolean fileType = new Boolean(column
                .getProperty(decode("")) != null);
        // Type names are tested in order and the first match wins; a name matching none of them
        // gets a StringColumnWriter.
        if (decode("").equals(typeName)) return new LobParameterBinder(false);
        if (decode("").equals(typeName)) return new LobParameterBinder(true);
        if (decode("").equals(typeName)) return new HexBytesBinder();
        if (decode("").equals(typeName)) return new AsciiColumnWriter();
        if (decode("").equals(typeName)) {
            // Bits 4 to 7 of the length pick the writer: a length of 0x65 gives 6 and a
            // TimeColumnWriter, 0x3A gives 3 and an IntervalColumnWriter, and 0x1A gives 1 and a
            // DateTimeBinder.
            int fraction = (length >> 4) & 0xF;
            if (fraction >= 6) return new TimeColumnWriter(length);
            else if (fraction >= 2) return new IntervalColumnWriter();
            return new DateTimeBinder(length);
        }
        if (decode("").equals(typeName)) {
            return new DateTimeBinder(column.getColumn().getColumnType().getLength());
        }
        if (decode("").equals(typeName)) return new ObjectColumnWriter();
        if (decode("").equals(typeName)) return new IntervalColumnWriter();
        if (decode("").equals(typeName)) {
            // Any other length or a missing property lets this type fall through to the default
            // StringColumnWriter.
            if (length == 1 && Boolean.TRUE.equals(fileType))
                return new PlainStringColumnWriter();
        }
        return new StringColumnWriter();
    }

    /**
     * Decodes an encoded string constant by XOR-ing each char with a rotating key.
     */
    private static String decode(String str) {
        // The key repeats every five characters, and XOR is its own inverse, so decoding a result
        // again returns the input.
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:  key = 101; break;
                case 1:  key = 75;  break;
                case 2:  key = 75;  break;
                case 3:  key = 18;  break;
                default: key = 102; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
