/*
 * Turns a hexadecimal text field into bytes and binds them with setBytes at the binder's parameter
 * index. A null or empty field binds LONGVARBINARY NULL. An odd character count or any character
 * that is not a hex digit fails with vendor code -32405 and the shared message.
 */
package com.quavotia.unload;

import java.io.IOException;
import java.sql.SQLException;

class HexUnloader extends ColumnBinder {
    static String hexErrorMessage = decode("");

    /**
     * Returns the value of a single hexadecimal digit
     */
    private static byte hexDigitValue(int cDigit) throws SQLException {
        // Upper and lower case letters give the same value; anything else falls through to the
        // exception.
        switch (cDigit) {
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
        }

        throw new SQLException(hexErrorMessage, null, -32405);
    }

    /**
     * Binds the current field text, read as hexadecimal
     */
    void unloadValue() throws SQLException, IOException {
        setValue(getValue());
    }

    /**
     * Binds a hex encoded value from a delimited text field as bytes
     */
    void setValue(String sHexColumn) throws SQLException, IOException {
        if (index < 1)
            return;
        if (sHexColumn == null) {
            bindNull(java.sql.Types.LONGVARBINARY);
            return;
        }

        if (sHexColumn.length() == 0) {
            bindNull(java.sql.Types.LONGVARBINARY);
            return;
        }

        // Parity is checked on the byte count from getBytes before any digit is read, so an odd
        // count fails even when every digit is valid.
        byte[] sourceChars = sHexColumn.getBytes();
        int iTotalChars = sourceChars.length;

        // Argument count must always be even
        if ((iTotalChars % 2) != 0)
            throw new SQLException(hexErrorMessage, null, -32405);

        byte[] baOutput = new byte[iTotalChars / 2];
        // iIndex advances by two per pass and iOffset by one, so the output is half the input
        // length.
        for (int iIndex = 0, iOffset = 0; iIndex < iTotalChars; iOffset++) {
            // Most significant digit
            int iLsbMostSigValue = hexDigitValue(sourceChars[iIndex++]);
            // The high digit moves into the upper four bits; at most 15 << 4 = 240, so the mask
            // leaves it unchanged.
            int iMostSignificant = iLsbMostSigValue << 4;
            iMostSignificant &= 0xff;
            // Least significant digit
            int iLeastSignificant = hexDigitValue(sourceChars[iIndex++]);
            iLeastSignificant = iLeastSignificant & 0x0000000f;
            // OR joins the halves: 4F gives 64 | 15 = 79. Values above 127 wrap on the byte cast,
            // so FF becomes -1.
            int iSourceValue = iMostSignificant | iLeastSignificant;
            baOutput[iOffset] = (byte) iSourceValue;
        }
        statement.setBytes(index, baOutput);
    }

    /**
     * Returns a copy of the text with each character XORed against one of five fixed keys, chosen
     * by its position modulo 5.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 11;
                    break;
                case 1:
                    key = 64;
                    break;
                case 2:
                    key = 18;
                    break;
                case 3:
                    key = 25;
                    break;
                default:
                    key = 116;
                    break;
            }
            chars[index] ^= key;
            index++;
        }
        return new String(chars);
    }
}
