/*
 * Writes one character-stream column to the delimited output, putting a backslash before each
 * character that findFirstOfChars finds from the marker text. Masked columns bypass the stream and
 * go through writeObject. A null stream writes a null token only when writeNulls is set. A stream
 * that yields nothing is re-read with getString to tell an empty value from NULL.
 */
package com.quavotia.unload;

import com.alvino.datamasking.MaskingValueException;

import java.io.IOException;
import java.io.Reader;
import java.sql.SQLException;

class ClobUnloader extends ColumnExporter {
    /**
     * Reused for every read, so each chunk holds at most 1024 characters.
     */
    private char[] buffer = new char[1024];

    /**
     * Writes a character stream value in delimited text format,
     * putting a backslash before each occurrence of the marker text.
     * Data masking is applied if masking is defined
     */
    void writeColumn() throws IOException, SQLException {
        if (isMasked()) {
            writeMaskedValue();
            return;
        }

        Reader r = resultSet.getCharacterStream(columnIndex);
        if (r == null) {
            if (writeNulls)
                writeString(decode(""));
            return;
        }

        String mark_start = decode("");

        // Counts chunks read; zero means the stream ended at once.
        int iCount = 0;
        int iEndMarker;

        for (int nChars; (nChars = r.read(buffer)) > 0; ) {
            iCount++;

            iEndMarker = findFirstOfChars(buffer, mark_start, 0, nChars);
            if (iEndMarker < 0) {
                // No marker, so the chunk can be written as-is.
                writeChars(buffer, 0, nChars);
                continue;
            }

            int iStart = 0;
            // Each match is written up to, but not including, the found character, then a
            // backslash; iStart moves onto the match so that character starts the next segment.
            // For chunk a|b with a match at 1: write a, then a backslash, search from 2, find
            // none, and the tail |b follows.
            while (iEndMarker >= iStart) {
                writeChars(buffer, iStart, iEndMarker - iStart);
                writeChar('\\');
                iStart = iEndMarker;
                iEndMarker = findFirstOfChars(buffer, mark_start, iStart + 1, nChars);
            }

            if (iStart != -1)
                writeChars(buffer, iStart, nChars - iStart);
        }

        // When no chunk was read, getString tells NULL from empty; any exception is swallowed and
        // nothing is written.
        if (iCount < 1 && r != null) {
            // Nothing was read: tell an empty value apart from NULL
            try {
                String sValue = resultSet.getString(columnIndex);
                if (sValue == null)
                    return;

                if (sValue.length() == 0) {
                    // Non-null, zero-length value
                    writeString(decode(""));
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Writes a masked value in delimited text format
     */
    private void writeMaskedValue() throws IOException, SQLException {
        Object maskedValue = null;
        try {
            maskedValue = getMaskedValue();
        } catch (MaskingValueException e) {
            // A masking failure is printed and a null value is written in its place.
            e.printStackTrace();
        }
        writeObject(maskedValue, columnInfo, 0);
    }

    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 116;
                    break;
                case 1:
                    key = 72;
                    break;
                case 2:
                    key = 35;
                    break;
                case 3:
                    key = 36;
                    break;
                default:
                    key = 114;
                    break;
            }
            chars[index] ^= key;
            index++;
        }
        return new String(chars);
    }
}
