/*
 * Binds binary column values either as raw byte arrays or as hexadecimal text converted to bytes.
 * readValue takes the column's next value. In mode zero a byte[] goes to setBytes, and anything
 * else is cast to String and handled by setStringValue, which turns each pair of characters into
 * one byte through hexValue. Both setters bind a NULL of type LONGVARBINARY for missing input and
 * skip binding when the index is below 1. The shared errorMessage is set once in the static
 * initializer and reused for every malformed-input exception.
 */
package com.alvino.testdatagen;

import java.io.IOException;
import java.sql.SQLException;

class HexBytesBinder extends ColumnGenerator {
    static final byte hexDigits[] = {
        48, 49, 50, 51, 52, 53, 54, 55, 56, 57,
        97, 98, 99, 100, 101, 102
    };
    static String errorMessage;

    /**
     * Maps one hex digit character to its 0 to 15 value, accepting upper and lower case letters;
     * any other byte throws SQLException with vendor code -32405.
     */
    private static byte hexValue(int value) throws SQLException {
        switch (value) {
        case 48: // '0'
            return 0;

        case 49: // '1'
            return 1;

        case 50: // '2'
            return 2;

        case 51: // '3'
            return 3;

        case 52: // '4'
            return 4;

        case 53: // '5'
            return 5;

        case 54: // '6'
            return 6;

        case 55: // '7'
            return 7;

        case 56: // '8'
            return 8;

        case 57: // '9'
            return 9;

        case 65: // 'A'
        case 97: // 'a'
            return 10;

        case 66: // 'B'
        case 98: // 'b'
            return 11;

        case 67: // 'C'
        case 99: // 'c'
            return 12;

        case 68: // 'D'
        case 100: // 'd'
            return 13;

        case 69: // 'E'
        case 101: // 'e'
            return 14;

        case 70: // 'F'
        case 102: // 'f'
            return 15;
        }
        throw new SQLException(errorMessage, null, -32405);
    }

    HexBytesBinder() {
    }

    void readValue(int parameter) throws SQLException, IOException,
     GenerationException {
        boolean m = mode != 0;
        Object o = column.nextValue(parameter);
        // In nonzero mode even a byte[] is cast to String, so only mode zero accepts raw bytes.
        if (!m && o instanceof byte[])
            setBytes((byte[])o);
        else
            setStringValue((String)o);
    }

    void setBytes(byte bytes[]) throws SQLException, IOException {
        if (index < 1)
            return;
        if (bytes == null) {
            // Type code -4 is java.sql.Types.LONGVARBINARY.
            statement.setNull(index, -4);
            return;
        } else {
            statement.setBytes(index, bytes);
            return;
        }
    }

    void setStringValue(String hexString) throws SQLException, IOException {
        if (index < 1)
            return;
        if (hexString == null) {
            statement.setNull(index, -4);
            return;
        }
        // An empty string is treated like null and binds NULL rather than an empty byte array.
        if (hexString.length() == 0) {
            statement.setNull(index, -4);
            return;
        }
        byte digits[] = hexString.getBytes();
        int count = digits.length;
        // Each output byte needs two digits, so odd lengths such as "abc" (3 bytes) are rejected
        // before any conversion.
        if (count % 2 != 0)
            throw new SQLException(errorMessage, null, -32405);
        int length = count / 2;
        byte bytes[] = new byte[length];
        int out = 0;
        for (int i = 0; i < count; i += 2) {
            // The first digit becomes the high nibble and the second the low one: "1f" gives 1 <<
            // 4 = 16, ORed with 15, so the byte is 31.
            int v1 = (hexValue(digits[i]) << 4) & 0xff;
            int v2 = hexValue(digits[i + 1]) & 0xf;
            bytes[out++] = (byte)(v1 | v2);
        }

        statement.setBytes(index, bytes);
    }

    // XOR-decodes an obfuscated string literal.
    private static String decode(String s) {
        char c[] = s.toCharArray();
        int len = c.length;
        int i = 0;
        while (i < len) {
            char xor = 0;
            switch (i % 5) {

            case 0: // '\0'
                xor = ']';
                 break;

            case 1: // '\001'
                xor = 58;
                 break;

            case 2: // '\002'
                xor = 42;
                 break;

            case 3: // '\003'
                xor = 61;
                 break;

            default:
                xor = ' ';
                 break;
            }
            c[i] ^= xor;
            i++;
        }
        return new String(c);
    }

    static 
    {
        // Runs once at class load, before any instance can raise an error that uses errorMessage.
        errorMessage = decode("");
    }
}
