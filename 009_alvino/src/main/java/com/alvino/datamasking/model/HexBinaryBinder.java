/*
 * Binds binary column values for each row. A byte[] goes straight to resultSet.updateBytes, while
 * a String is parsed as hex text, two digits per byte, and the result is passed to updateBytes.
 * Null or empty text binds SQL NULL typed LONGVARBINARY on the statement. Malformed text, meaning
 * odd length or a non-hex character, raises an SQLException carrying hexErrorMessage and vendor
 * code -32405.
 */
package com.alvino.datamasking.model;

import com.alvino.datamasking.MaskingValueException;

import java.io.IOException;
import java.sql.SQLException;
import java.sql.Types;

class HexBinaryBinder extends ParameterBinder 
{
    /**
     * Computed once when the class loads and shared by every failure path.
     */
    static String hexErrorMessage = decode("");
    static final byte[] HEX_CHARS =  { (byte)'0', (byte)'1', (byte)'2', (byte)'3', (byte)'4', (byte)'5', (byte)'6', (byte)'7', (byte)'8', (byte)'9', (byte)'a', (byte)'b', (byte)'c', (byte)'d', (byte)'e', (byte)'f' };
    
    /**
     * Maps one ASCII digit, upper or lower case, to 0 to 15, and throws an SQLException with code
     * -32405 for any other character.
     */
    private static byte hexDigitValue(int hexDigit) throws SQLException
    {
        switch (hexDigit)
        {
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
                throw new SQLException(hexErrorMessage, null, -32405);
        }
    }

    @Override
    void bindValue(int rowIndex) 
            throws SQLException, IOException, MaskingValueException 
    {
        // Content that is not a byte[] is cast to String, so another type fails with a
        // ClassCastException.
        Object content = value.getValueForRow(getRowValues(rowIndex));
        if (content instanceof byte[])
        {
            bindBytes((byte[])content);
            return;
        }
        bindHex((String)content);
    }

    void bindBytes(byte[] content) 
            throws SQLException, IOException 
    {
        if (index < 1)
        {
            return;
        }
        if (content == null)
        {
            // A null array binds SQL NULL on the statement, whereas a non-null array goes through
            // the result set by column name.
            statement.setNull(index, Types.LONGVARBINARY);
            return;
        }
        resultSet.updateBytes(columnName, content);
    }

    void bindHex(String content) 
            throws SQLException, IOException 
    {
        if (index < 1)
        {
            return;
        }
        if (content == null)
        {
            statement.setNull(index, Types.LONGVARBINARY);
            return;
        }
        if (content.length() == 0)
        {
            statement.setNull(index, Types.LONGVARBINARY);
            return;
        }
        // Hex digits are ASCII, so each maps to one byte here; a non-ASCII character yields bytes
        // that hexDigitValue then rejects.
        byte[] hex = content.getBytes();
        int length = hex.length;
        // Odd length is rejected before allocation, so the loop always reads complete pairs.
        if (length % 2 != 0)
        {
            throw new SQLException(hexErrorMessage, null, -32405);
        }
        byte[] bytes = new byte[length / 2];
        int in = 0;
        int out = 0;
        while (in < length)
        {
            // For "3F", hi is 3<<4 = 0x30 and lo is 0x0F, giving byte 0x3F; "a0" gives 0xA0, which
            // is stored as -96.
            int hi = (hexDigitValue(hex[in]) << 4) & 0xFF;
            int lo = hexDigitValue(hex[in+1]) & 0x0F;
            bytes[out] = (byte)(hi | lo);
            in += 2;
            out++;
        }
        resultSet.updateBytes(columnName, bytes);
    }

    // XORs each character with a rotating five-value key
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 37;
                    break;
                case 1:
                    key = 25;
                    break;
                case 2:
                    key = 117;
                    break;
                case 3:
                    key = 103;
                    break;
                default:
                    key = 123;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars);
    }
}
