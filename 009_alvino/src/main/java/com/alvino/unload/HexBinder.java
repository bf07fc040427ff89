/*
 * Binds hex text as binary bytes, two characters per byte, high digit first. Null or empty text
 * binds a null typed LONGVARBINARY. An odd length or any non-hex character throws an SQLException
 * that carries the shared message and vendor code -32405.
 */
package com.alvino.unload;

import java.io.IOException;
import java.sql.SQLException;
import java.sql.Types;

class HexBinder extends Column {

    /**
     * Decoded once when the class loads and shared by both error paths.
     */
    static String errorMessage = decode("");

    /**
     * Upper- and lower-case letters map to the same values. A char outside 0-9, a-f and A-F,
     * including a negative byte value, throws.
     */
    private static byte hexDigitValue(int ix) throws SQLException {
        switch (ix) {
        case '0':
            return 0;
        case '1':
            return 1;
        case '2':
            return 2;
        case '3':
            return 3;
        case '4':
            return 4;
        case '5':
            return 5;
        case '6':
            return 6;
        case '7':
            return 7;
        case '8':
            return 8;
        case '9':
            return 9;
        case 'a':
        case 'A':
            return 10;
        case 'b':
        case 'B':
            return 11;
        case 'c':
        case 'C':
            return 12;
        case 'd':
        case 'D':
            return 13;
        case 'e':
        case 'E':
            return 14;
        case 'f':
        case 'F':
            return 15;
        default:
            throw new SQLException(errorMessage, null, -32405);
        }
    }

    void bindCurrent() throws SQLException, IOException {
        bind(currentValue());
    }

    void bind(String input) throws SQLException, IOException {
        if (paramIndex < 1) return;
        if (input == null) {
            bindNull(Types.LONGVARBINARY);
            return;
        }
        if (input.length() == 0) {
            bindNull(Types.LONGVARBINARY);
            return;
        }
        // The text is turned into bytes before any digit check, so a non-ASCII character yields
        // byte values that hexDigitValue rejects.
        byte[] arr = input.getBytes();
        int len = arr.length;
        // Each byte needs two digits, so "ABC" fails before any conversion.
        if ((len % 2) != 0)
            throw new SQLException(errorMessage, null, -32405);
        byte[] blobByte = new byte[len / 2];
        for (int i = 0, pos = 0; i < len; i += 2) {
            // For "1f": 1 shifted left 4 gives 16, OR 15 gives 31 (0x1F). "ff" gives 255, which is
            // stored as byte -1.
            byte value = (byte)((hexDigitValue(arr[i]) << 4) & 0xff |
                                (hexDigitValue(arr[i + 1]) & 0xff & 0x0f));
            blobByte[pos++] = value;
        }
        statement.setBytes(paramIndex, blobByte);
    }

    // XOR-masked string constants
    private static String decode(String s) {
        // XOR decoding keyed by position modulo 5, the same scheme as the other binders with its
        // own keys.
        char[] cs = s.toCharArray();
        int ix = 0;
        while (ix < cs.length) {
            int key;
            switch (ix % 5) {
            case 0:
                key = 87;
                break;
            case 1:
                key = 16;
                break;
            case 2:
                key = 82;
                break;
            case 3:
                key = 121;
                break;
            default:
                key = 31;
                break;
            }
            cs[ix] = (char) (cs[ix] ^ key);
            ix++;
        }
        return new String(cs);
    }
}
