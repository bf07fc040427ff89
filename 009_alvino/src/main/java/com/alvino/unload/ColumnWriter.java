/*
 * Turns each column of a JDBC result set into text on a shared Writer for an unload file, with one
 * writer object per column. createWriters picks a subclass for each column, first by JDBC type and
 * then by Informix type and the datetime qualifier. It then fills in the shared fields (result
 * set, metadata, accessor, output, options), a row-values view and the column's masking value, and
 * only after that calls setup. Subclasses implement writeColumn, which typically routes values
 * through writeValue. writeValue dispatches on the value's runtime class to helpers for rows,
 * collections, large objects, dates, decimals and escaped text. The saveActual argument grows by
 * one for each level of row or collection nesting, and several helpers change their output with
 * it.
 */
package com.alvino.unload;

import com.alvino.datamasking.MaskingDataUtils;
import com.alvino.datamasking.MaskingValue;
import com.alvino.datamasking.MaskingValueException;
import com.alvino.datamasking.RowValues;
import com.alvino.global.SSDecimalFormat;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.util.DefaultOpaque;
import com.alvino.ifxstudio.util.SSDefaultDecimalSeparator;
import com.alvino.jdbc.IfxProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Struct;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

/**
 * Subclasses are built with the no-arg constructor and configured by createWriter, or derived from
 * an existing writer through the copy constructor.
 */
abstract class ColumnWriter {

    /**
     * Size in bytes of the chunk used when copying large-object content to its side file in
     * writeBlob and writeClob.
     */
    static final int BUFFER_SIZE = 1024;
    static final String OPEN_TEXT = "";
    static final String CLOSE_TEXT = "";
    /**
     * Written between row attributes and between collection items.
     */
    static final String SEP_TEXT = "";
    static final String TRAILER_TEXT = "";

    // hex digits
    static final char HEX_DIGITS[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Destination of every write helper; all writers made by one createWriters call share the same
     * Writer.
     */
    private Writer out;
    protected ResultSet resultSet;
    ResultSetMetaData metaData;
    DatabaseAccessor accessor;
    /**
     * One-based JDBC column index; createWriter also uses it minus one to pick the masking entry.
     */
    int columnIndex;
    FileSpec options;
    /**
     * JDBC Types code reported by the metadata for this column.
     */
    int columnType;
    /**
     * Set only for Types.CHAR columns; NCHAR and other fixed-width Informix types leave it false.
     */
    boolean charColumn;
    boolean enabled;
    boolean markNulls;
    /**
     * Stays null if the ColumnInfo constructor throws, because createWriter only prints that
     * failure.
     */
    ColumnInfo columnInfo;
    /**
     * Created on the first BLOB value and kept, so later values of this column append to the same
     * file; clobFile follows the same rule.
     */
    File blobFile;
    File clobFile;

    /**
     * Entry taken from options.maskingValues for this column; null means the column is written
     * unmasked.
     */
    MaskingValue maskingValue;
    RowValues rowValues;

    /**
     * Leaves every field at its default; createWriter assigns them right after construction.
     */
    protected ColumnWriter() {
    }

    /**
     * Shares the result set, metadata, accessor, output and options of the given writer. Column
     * index, type, column info and masking value are not copied, so isMasked stays false unless a
     * subclass sets maskingValue.
     */
    protected ColumnWriter(ColumnWriter writer) {
        resultSet = writer.resultSet;
        metaData = writer.metaData;
        accessor = writer.accessor;
        out = writer.getWriter();
        options = writer.options;
        try {
            rowValues = RowValues.createRowValues(resultSet, false);
        } catch (SQLException sqle) {
            // The failure is only printed, and rowValues stays null.
            sqle.printStackTrace();
        }
    }

    public Writer getWriter() {
        return out;
    }

    /**
     * Both a non-null masking value and a positive answer from MaskingDataUtils are required.
     */
    protected boolean isMasked() {
        return ((maskingValue != null) && (MaskingDataUtils.isValueMasked(maskingValue)));
    }

    /**
     * Requires a non-null maskingValue, so callers check isMasked first; the value is computed
     * from rowValues.
     */
    protected Object getMaskedValue() throws MaskingValueException, IOException, SQLException {
        return maskingValue.getValueForRow(rowValues);
    }

    /**** factory method ****/

    public static ColumnWriter[] createWriters(DatabaseAccessor accessor, FileSpec options, ResultSet resultSet, Writer out)
            throws SQLException {
        // Array slot ii holds the writer for JDBC column ii + 1; a three-column result gives slots
        // 0..2 for columns 1..3.
        ResultSetMetaData metaData = resultSet.getMetaData();
        int count = metaData.getColumnCount();
        ColumnWriter columnWriters[] = new ColumnWriter[count];
        for (int ii = 0; ii < count; ii++) {
            columnWriters[ii] = createWriter(accessor, options, resultSet, metaData, out, ii + 1);
        }
        return columnWriters;
    }

    private static ColumnWriter createWriter(DatabaseAccessor accessor, FileSpec options, ResultSet resultSet,
                                             ResultSetMetaData meta, Writer out, int columnIndex) throws SQLException {
        ColumnWriter writer = null;
        // The JDBC type decides first; the Informix type code is consulted only in the default
        // branch below.
        int jdbcType = meta.getColumnType(columnIndex);
        meta.getPrecision(columnIndex);
        int scale = meta.getScale(columnIndex);
        int ifxType = IfxProxy.getIfxColumnType(meta, columnIndex);
        // Bits 4-7 of the encoded length hold the start qualifier code, tested in both datetime
        // branches.
        int encodedLength = IfxProxy.getEncodedLength(meta, columnIndex);

        switch (jdbcType) {
            case Types.BIT:
            case Types.OTHER:
            case Types.DISTINCT:
                writer = new OpaqueWriter();
                break;
            case Types.LONGVARBINARY:
            case Types.BINARY:
                writer = new BinaryHexWriter();
                break;
            case Types.LONGVARCHAR:
                writer = new LongVarcharWriter();
                break;
            case Types.TIMESTAMP:
                // start qualifier of the encoded length decides the writer
                if (((encodedLength >> 4) & 0x0F) >= 6) {
                    // For example, 0x6A gives (0x6A >> 4) & 0x0F = 6 and an IntervalWriter, while
                    // 0x4A gives 4 and a TimestampWriter.
                    writer = new IntervalWriter();
                } else {
                    writer = new TimestampWriter();
                }
                break;
            case Types.STRUCT:
            case Types.ARRAY:
                writer = new CollectionWriter();
                break;
            case Types.BLOB:
                writer = new BlobWriter();
                break;
            case Types.CLOB:
                writer = new ClobWriter();
                break;
            // Types with no specific JDBC case fall back to the Informix type code.
            default:
                switch (ifxType) {
                    case 3: // Informix FLOAT
                    case 5: // Informix DECIMAL
                    case 8: // Informix MONEY
                        // The column scale is handed to the writer so numeric formatting can
                        // follow it.
                        writer = new FormattedValueWriter(scale, accessor);
                        break;
                    case 10: // Informix DATETIME
                        // Same start-qualifier test as the TIMESTAMP case, for columns the driver
                        // reports under another JDBC type.
                        if (((encodedLength >> 4) & 0x0F) >= 6) {
                            writer = new IntervalWriter();
                        } else {
                            writer = new TimestampWriter();
                        }
                        break;
                    default:
                        writer = new GenericWriter();
                        break;
                }
                break;
        }
        // A ColumnInfo failure is printed and swallowed, so later code may see a null columnInfo.
        try {
            writer.columnInfo = new ColumnInfo(null, accessor, meta, columnIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fields are assigned after construction because every subclass is created without
        // arguments; setup below relies on them being present.
        writer.columnType = jdbcType;
        writer.accessor = accessor;
        writer.resultSet = resultSet;
        writer.columnIndex = columnIndex;
        writer.metaData = meta;
        writer.out = out;
        writer.options = options;

        /* Create Masked row set */
        try {
            // Each writer gets its own RowValues built from the shared result set for masking.
            writer.rowValues = RowValues.createRowValues(resultSet, false);
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }
        // The masking array is indexed from zero, so column 1 uses slot 0; it must have at least
        // one entry per column.
        if (options.maskingValues != null)
            writer.maskingValue = options.maskingValues[columnIndex - 1];

        switch (jdbcType) {
            case Types.CHAR:
                writer.charColumn = true;
                break;
            default:
                break;
        }
        // Runs last, after every field is assigned, so overrides can derive state from the column.
        writer.setup();
        return writer;
    }

    /**
     * Hook for subclasses; the base version does nothing.
     */
    void setup() {
    }

    /**
     * Writes the current row's value of this column using the helpers below.
     */
    abstract void writeColumn() throws IOException, SQLException;

    /**
     * Scans backwards for the last non-space character and removes only ' ' characters, not tabs.
     * For example, "ab  " gives jj = 1 and "ab", "   " gives jj = -1 and "", a string with no
     * trailing space is returned as the same instance, and null is returned unchanged.
     */
    static String trimTrailing(String text) {
        if (text == null) return text;
        int last = text.length() - 1;
        int jj = -1;
        for (int ii = last; ii >= 0; ii--) {
            if (text.charAt(ii) != ' ') {
                jj = ii;
                break;
            }
        }
        if (jj == last) return text;
        return jj < 0 ? "" : text.substring(0, jj + 1);
    }

    /**** write modules ****/

    public void writeString(String text) throws IOException {
        // Every helper in this class reaches the output through this method, writeChar or
        // writeChars.
        out.write(text);
    }

    public void writeChar(char ch) throws IOException {
        out.write(ch);
    }

    public void writeChars(char cbuf[], int off, int len) throws IOException {
        out.write(cbuf, off, len);
    }

    /**
     * A null value writes the null text only when nested (saveActual > 0); at top level it writes
     * nothing. The order of the instanceof tests decides which helper handles a value.
     */
    protected void writeValue(Object obj, ColumnInfo info, int saveActual) throws IOException, SQLException {
        if (obj == null) {
            if (saveActual > 0) {
                writeString(decodeString(""));
            }
            return;
        }
        // try to get the Informix type first
        int ifxType = info.getIfxType();

        if (obj instanceof Struct) {
            writeStruct((Struct) obj, info, saveActual);
            return;
        }
        if (obj instanceof HashSet) {
            writeSet((HashSet) obj, info, saveActual);
            return;
        }
        if (obj instanceof Array) {
            writeArray((Array) obj, info, saveActual);
            return;
        }
        if (obj instanceof ArrayList) {
            writeList((ArrayList) obj, info, saveActual);
            return;
        }
        if (obj instanceof Blob) {
            writeBlob(obj, info, saveActual);
            return;
        }
        if (obj instanceof Clob) {
            writeClob(obj, info, saveActual);
            return;
        }
        // Booleans are written as a single 't' or 'f'.
        if (obj instanceof Boolean) {
            writeBoolean((Boolean) obj, info, saveActual);
            return;
        }
        if (obj instanceof Timestamp) {
            writeTimestamp((Timestamp) obj, info, saveActual);
            return;
        }

        // handle as date time value
        if (obj instanceof Time) {
            // retrieve base type from column info
            if (info.getIfxType() == 10) {
                writeTime((Time) obj, info, saveActual);
                return;
            }
        }
        if (obj instanceof Date) {
            writeDate((Date) obj, info, saveActual);
            return;
        }
        if (obj instanceof DefaultOpaque) {
            writeOpaque((DefaultOpaque) obj, info, saveActual);
            return;
        }

        // Informix DECIMAL and MONEY
        if (ifxType == 5 || ifxType == 8) {
            // A new format built from the session profile is used for each DECIMAL or MONEY value.
            SSDecimalFormat df = createDecimalFormat(accessor);
            writeDecimal(df.format(obj), info, saveActual, df);
            return;
        }

        // String and date-like values are written as special (isSpecial true); anything else goes
        // out as plain text via toString.
        if (obj instanceof String) writeText((String) obj, info, saveActual, true);
        else if (obj instanceof Date) writeText(obj.toString(), info, saveActual, true);
        else if (obj instanceof Time) writeText(obj.toString(), info, saveActual, true);
        else if (obj instanceof Timestamp) writeText(obj.toString(), info, saveActual, true);
        else if (IfxProxy.isInterval(obj)) writeText(obj.toString(), info, saveActual, true);
        else writeText(obj.toString(), info, saveActual, false);
    }

    /**
     * Variable-length string types are not trimmed in writeText, and an empty value of these types
     * writes the empty-value text even at top level.
     */
    private static boolean isStringType(ColumnInfo info) {
        switch (info.getIfxType()) {
            case 13: // Informix VARCHAR
            case 16: // Informix NVARCHAR
            case 43: // Informix LVARCHAR
                return true;
            default:
                return false;
        }
    }

    /**
     * Fixed-width character types, checked after trimming in writeText.
     */
    private static boolean isFixedCharType(ColumnInfo info) {
        switch (info.getIfxType()) {
            case 0: // Informix CHAR
            case 15: // Informix NCHAR
                return true;
            default:
                return false;
        }
    }

    /**
     * Nulls are handled as in writeValue. For an empty value, variable-length strings always write
     * the empty-value text, while other types write it only when nested. Otherwise the text is
     * trimmed as needed, and each special character is escaped. When nested, special values are
     * wrapped in opening and closing text.
     */
    protected void writeText(String text1, ColumnInfo info, int saveActual, boolean isSpecial)
            throws IOException, SQLException {
        if (text1 == null) {
            if (saveActual > 0) {
                writeString(decodeString(""));
            }
            return;
        }
        int textLen = text1.length();
        if (textLen == 0) {
            if (isStringType(info)) {
                writeString(decodeString(""));
                return;
            }
            if (saveActual > 0) {
                writeString(decodeString(""));
            }
            return;
        }
        // Nested values use one special-character set and top-level values another; the column
        // delimiter is always special through findFirstSpecialChar.
        String specialChars = saveActual == 0 ? decodeString("") : decodeString("");
        if (isSpecial) {
            if (saveActual > 0) {
                writeString("");
            }
        }
        /**
         * The values need to be trimmed as a precondition to quote negotiation
         */
        if (!isStringType(info)) text1 = trimTrailing(text1);
        // Length is recomputed because trimming may have shortened the text, possibly to empty.
        textLen = text1.length();
        if (textLen == 0) {
            if (isFixedCharType(info)) text1 = "";
        }
        // Trace with delimiter '|' and text "a|b": special = 1, "a" is written, then the escape,
        // and off becomes 1. The next search from 2 returns -1, which ends the loop, and "|b" is
        // written, giving a|b with an escape before the '|'. A single quote is escaped by doubling
        // it, and any other special character by a preceding backslash.
        int special = findFirstSpecialChar(text1, specialChars, 0);
        if (special < 0) {
            writeString(text1);
        } else {
            int off = 0;
            char cbuf[] = text1.toCharArray();
            if (cbuf != null) {
                if (cbuf.length > 0) {
                    // The loop ends when the search returns -1, which is always less than off.
                    while (special >= off) {
                        writeChars(cbuf, off, special - off);
                        // escape the special character
                        writeChar(cbuf[special] == '\'' ? '\'' : '\\');
                        off = special;
                        special = findFirstSpecialChar(text1, specialChars, off + 1);
                    }
                    if (off != -1) {
                        writeChars(cbuf, off, cbuf.length - off);
                    }
                }
            }
        }
        // Only special values get the closing text, and only when nested.
        if (!isSpecial) {
            return;
        }
        if (saveActual > 0) {
            writeString("");
        }
    }

    protected void writeBoolean(Boolean value, ColumnInfo info, int saveActual) throws IOException, SQLException {
        if (value == null) {
            if (saveActual > 0) {
                writeString(decodeString(""));
            }
            return;
        }
        writeChar(value.booleanValue() ? 't' : 'f');
    }

    /**
     * The date text comes from IfxProxy using the accessor's connection.
     */
    protected void writeDate(Date value, ColumnInfo info, int saveActual) throws IOException, SQLException {
        if (value == null) {
            if (saveActual > 0) {
                writeString(decodeString(""));
            }
            return;
        }
        writeText(IfxProxy.convertDateStr(value, accessor.getConnection()), info, saveActual, true);
    }

    /**
     * With column info, the timestamp is formatted to the column's qualifier via its encoded
     * length; without it, Timestamp.toString is used.
     */
    protected void writeTimestamp(Timestamp value, ColumnInfo info, int saveActual) throws IOException, SQLException {
        if (value == null) {
            if (saveActual > 0) {
                writeString(decodeString(""));
            }
            return;
        }
        String text1;
        if (info == null) {
            text1 = value.toString();
            writeText(text1, info, saveActual, true);
            return;
        }
        text1 = DateParser.formatTimestamp(value, info.getLength());
        writeText(text1, info, saveActual, true);
    }

    /**
     * Parses a string as a datetime and reformats it to the column's qualifier. The choice between
     * timestamp and time parsing uses this writer's own columnInfo, not the info argument. If
     * parsing fails for any reason, including a null columnInfo, the original string is written
     * unchanged.
     */
    protected void writeStringValue(String value, ColumnInfo info, int saveActual) throws IOException, SQLException {
        if (value == null) {
            if (saveActual > 0) {
                writeString(decodeString(""));
            }
            return;
        }
        String text1;
        if (info == null) {
            text1 = value;
        } else {
            try {
                ColumnInfo ownInfo = this.columnInfo;
                int length = ownInfo.getLength();
                int startCode = (length >> 4) & 0x0F;
                int endCode = length & 0x0F;

                // For example, a length of 0x4A gives start 4 and end 10; since 10 < 11, the time
                // branch is used.
                if (startCode <= 11 && endCode >= 11) {
                    text1 = DateParser.formatTimestamp(
                            (Timestamp) DateParser.parseDateTime(value, 4365, accessor.getConnection()),
                            info.getLength());
                } else {
                    Time time = (Time) DateParser.parseDateTime(value, 1642, accessor.getConnection(), true);
                    text1 = DateParser.formatTimestamp(new Timestamp(time.getTime()), info.getLength());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                text1 = value;
            }
        }
        writeText(text1, info, saveActual, true);
    }

    /**
     * Converts the Time to a Timestamp so it can be formatted to the column's qualifier, the same
     * way as writeTimestamp.
     */
    protected void writeTime(Time value, ColumnInfo info, int saveActual) throws IOException, SQLException {
        if (value == null) {
            if (saveActual > 0) {
                writeString(decodeString(""));
            }
            return;
        }
        String text1;
        if (info == null) {
            text1 = value.toString();
            writeText(text1, info, saveActual, true);
            return;
        }
        int length = info.getLength();
        text1 = DateParser.formatTimestamp(new Timestamp(value.getTime()), length);
        writeText(text1, info, saveActual, true);
    }

    protected void writeDecimal(String text1, ColumnInfo info, int saveActual, SSDecimalFormat df)
            throws IOException, SQLException {
        if (text1 == null) {
            if (saveActual > 0) {
                writeString(decodeString(""));
            }
            return;
        }
        // Position of the profile's decimal separator in the formatted text, or -1 for a whole
        // number.
        int ii = text1.indexOf(df.getDecimalSeparator());
        if (ii == -1) {
            // A whole number gets the separator appended before it is written.
            text1 = text1.concat((new StringBuffer()).append(df.getDecimalSeparator()).append("").toString());
            writeText(text1, info, saveActual, false);
            return;
        }
        if (text1.indexOf("") == -1) {
            // strip trailing zeros, keeping one digit after the separator
            int last = text1.length() - 1;
            int jj = last;
            while (jj > ii + 1 && text1.charAt(jj) == '0') {
                jj--;
            }
            if (jj < last) {
                text1 = text1.substring(0, jj + 1);
            }
        }
        writeText(text1, info, saveActual, false);
    }

    /**
     * Returns the index of the first character at or after start that is the delimiter or in
     * specialChars, or -1 if there is none, including when start is at or past the end.
     */
    int findFirstSpecialChar(String text1, String specialChars, int start) {
        int len = text1.length();
        for (int ii = start; ii < len; ii++) {
            char c = text1.charAt(ii);
            if (c == options.delimiter || specialChars.indexOf(c) != -1) {
                return ii;
            }
        }
        return -1;
    }

    /**
     * Masking with 0xFF makes bytes above 127 compare as unsigned values; end is exclusive.
     */
    int findFirstSpecialByte(byte bytes[], String specialChars, int start, int end) {
        for (int ii = start; ii < end; ii++) {
            int bb = bytes[ii] & 0xFF;
            if (bb == options.delimiter || specialChars.indexOf(bb) != -1) {
                return ii;
            }
        }
        return -1;
    }

    /**
     * Char-array form of findFirstSpecialChar over the half-open range [start, end).
     */
    int findFirstSpecialCharIn(char cbuf[], String specialChars, int start, int end) {
        for (int ii = start; ii < end; ii++) {
            char c = cbuf[ii];
            if (c == options.delimiter || specialChars.indexOf(c) != -1) {
                return ii;
            }
        }
        return -1;
    }

    /**** complex types ****/

    protected void writeStruct(Struct obj, ColumnInfo info, int saveActual) throws IOException, SQLException {
        if (obj == null) {
            if (saveActual > 0) {
                writeString(decodeString(""));
            }
            return;
        }
        // Attribute i is written with child info i at one level deeper, and the row is closed with
        // ')'. A null attribute writes the null text directly, whatever the depth.
        writeString(decodeString(""));
        Object values[] = obj.getAttributes();
        for (int ii = 0, count = values.length; ii < count; ii++) {
            if (ii > 0) writeString(SEP_TEXT);
            if (values[ii] == null) {
                writeString(decodeString(""));
            } else {
                writeValue(values[ii], info.getChild(ii), saveActual + 1);
            }
        }
        writeChar(')');
    }

    /**
     * Every item uses child 0 as its element type, and SEP_TEXT goes between items but not before
     * the first.
     */
    private void writeItems(Iterator iter, ColumnInfo info, int saveActual) throws IOException, SQLException {
        for (int item = 0; iter.hasNext(); ) {
            if (item++ > 0) writeString(SEP_TEXT);
            writeValue(iter.next(), info.getChild(0), saveActual + 1);
        }
    }

    /**
     * JDBC returns array contents as a result set with the key in column 1 and the element in
     * column 2. Elements are written in sorted key order, so the keys must be mutually comparable.
     * A repeated key appears twice in vec but maps to one value, so that value is written twice.
     */
    protected void writeArray(Array obj, ColumnInfo info, int saveActual) throws IOException, SQLException {
        String keyword = info.getKeyword();
        if (keyword == null) keyword = decodeString("");
        writeString(keyword);
        writeChar('{');
        // sort items in array
        ResultSet rs = obj.getResultSet();
        HashMap map = new HashMap(0);
        Vector vec = new Vector();
        while (true) {
            if (!rs.next()) {
                rs.close();
                Collections.sort(vec);
                break;
            }
            Object key = rs.getObject(1);
            map.put(key, rs.getObject(2));
            vec.add(key);
        }

        Iterator iter = vec.iterator();
        for (int item = 0; iter.hasNext(); ) {
            if (item++ > 0) writeString(SEP_TEXT);
            writeValue(map.get(iter.next()), info.getChild(0), saveActual + 1);
        }
        writeChar('}');
    }

    /**
     * Items keep the list's iteration order; writeSet has the same structure but follows HashSet
     * iteration order.
     */
    protected void writeList(ArrayList obj, ColumnInfo info, int saveActual) throws IOException, SQLException {
        String keyword = info.getKeyword();
        if (keyword == null) keyword = decodeString("");
        writeString(keyword);
        writeChar('{');
        writeItems(obj.iterator(), info, saveActual);
        writeChar('}');
    }

    protected void writeSet(HashSet obj, ColumnInfo info, int saveActual) throws IOException, SQLException {
        String keyword = info.getKeyword();
        if (keyword == null) keyword = decodeString("");
        writeString(keyword);
        writeChar('{');
        writeItems(obj.iterator(), info, saveActual);
        writeChar('}');
    }

    /**** complex opaque types ****/

    protected void writeBlob(Object value, ColumnInfo columnInfo, int saveActual) throws IOException, SQLException {
        if (value == null) {
            if (saveActual > 0) {
                writeString(decodeString(""));
            }
            return;
        }
        // Records whether the value was already closed by the inner finally, so the outer finally
        // closes it only when an earlier step failed, such as getting the locator or opening the
        // file.
        boolean closed = false;
        try {
            Object locator = IfxProxy.getLocator(value);
            if (blobFile == null) {
                // generate a filename based on the locator value
                int hashCode = locator.hashCode();
                String filename = decodeString("")
                        + Integer.toHexString((hashCode >> 12) & 0xFFFF)
                        + ""
                        + Integer.toHexString((hashCode) & 0xFFF);
                blobFile = new File(options.getFile().getParentFile(), filename);
                // delete the blob file when necessary
                if (options.compressed) blobFile.deleteOnExit();
            }
            long fromOffset = 0;
            // The current file size becomes this value's start offset, because content is appended
            // after earlier values.
            if (blobFile.exists()) fromOffset = blobFile.length();
            long toOffset = fromOffset;
            // Opened in append mode so earlier values in the file are kept.
            OutputStream fout = new FileOutputStream(blobFile.getAbsolutePath(), true);
            int fd = -1;
            Object ifxSmartBlob = IfxProxy.newIfxSmartBlob(accessor.getConnection());
            try {
                fd = IfxProxy.IfxLoOpen(ifxSmartBlob, locator, 4);
                int nread;
                byte buffer[] = new byte[BUFFER_SIZE];
                // Reading starts from the beginning of the large object, and the loop stops when a
                // read returns zero or less.
                IfxProxy.IfxLoSeek(ifxSmartBlob, fd, 0L, 0);
                while ((nread = IfxProxy.IfxLoRead(ifxSmartBlob, fd, buffer, buffer.length)) > 0) {
                    fout.write(buffer, 0, nread);
                    toOffset += nread;
                }
            } finally {
                // Cleanup order is: close the value, close the descriptor only if the open
                // succeeded, release the locator, then close the output stream.
                IfxProxy.close(value);
                closed = true;
                if (fd != -1) {
                    IfxProxy.IfxLoClose(ifxSmartBlob, fd);
                }
                IfxProxy.IfxLoRelease(ifxSmartBlob, locator);
                fout.close();
            }
            // The reference holds the start and end offsets in hex plus the file name; with 0x400
            // bytes already in the file and a 0x100-byte value, the offsets are 400 and 500.
            String xref = Long.toHexString(fromOffset)
                    + ""
                    + Long.toHexString(toOffset)
                    + ""
                    + blobFile.getName();
            // The reference is wrapped only when nested.
            if (saveActual > 0) writeString("");
            writeString(xref);
            if (saveActual > 0) writeString("");
        } finally {
            if (!closed) {
                try {
                    IfxProxy.close(value);
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * Same flow as writeBlob, copying raw bytes without character decoding, with its own lazily
     * created side file.
     */
    void writeClob(Object value, ColumnInfo columnInfo, int saveActual) throws IOException, SQLException {
        if (value == null) {
            if (saveActual > 0) {
                writeString(decodeString(""));
            }
            return;
        }
        boolean close = false;
        try {
            Object locator = IfxProxy.getLocator(value);

            if (clobFile == null) {
                // generate a filename based on the locator value
                int hashCode = locator.hashCode();
                String filename = decodeString("")
                        + Integer.toHexString((hashCode >> 12) & 0xFFFF)
                        + ""
                        + Integer.toHexString((hashCode) & 0xFFF);
                clobFile = new File(options.getFile().getParentFile(), filename);
                // delete the clob file when necessary
                if (options.compressed) {
                    clobFile.deleteOnExit();
                }
            }
            long fromOffset = 0;
            if (clobFile.exists()) {
                fromOffset = clobFile.length();
            }
            long toOffset = fromOffset;
            OutputStream fout = new FileOutputStream(clobFile.getAbsolutePath(), true);
            Connection conn = accessor.getConnection();
            int fd = -1;
            Object ifxSmartBlob = IfxProxy.newIfxSmartBlob(conn);
            try {
                fd = IfxProxy.IfxLoOpen(ifxSmartBlob, locator, 4);
                int nread;
                byte buffer[] = new byte[BUFFER_SIZE];
                IfxProxy.IfxLoSeek(ifxSmartBlob, fd, 0L, 0);
                while ((nread = IfxProxy.IfxLoRead(ifxSmartBlob, fd, buffer, buffer.length)) > 0) {
                    fout.write(buffer, 0, nread);
                    toOffset += nread;
                }
            } finally {
                IfxProxy.close(value);
                close = true;
                if (fd != -1) {
                    IfxProxy.IfxLoClose(ifxSmartBlob, fd);
                }
                IfxProxy.IfxLoRelease(ifxSmartBlob, locator);
                fout.close();
            }
            // Unlike writeBlob, the second field is the length; with 0x400 bytes present and 0x100
            // new, the fields are 400 and 100.
            String xref = Long.toHexString(fromOffset)
                    + ""
                    + Long.toHexString(toOffset - fromOffset)
                    + ""
                    + clobFile.getName();
            if (saveActual > 0) writeString("");
            writeString(xref);
            if (saveActual > 0) writeString("");
        } finally {
            if (!close) {
                try {
                    IfxProxy.close(value);
                } catch (Throwable ignored) {
                }
            }
        }
    }

    protected void writeOpaque(DefaultOpaque value, ColumnInfo info, int saveActual) throws IOException, SQLException {
        // The opaque value is bound as the single parameter, and the first column of the first
        // result row is written as text; the statement is closed in every case.
        PreparedStatement ps = accessor.getConnection().prepareStatement(decodeString(""));
        try {
            ps.setObject(1, value);
            ps.execute();
            ResultSet rs = ps.getResultSet();
            rs.next();
            writeText(rs.getString(1), info, saveActual, true);
        } finally {
            ps.close();
        }
    }

    /**** type describer ****/

    public static String describeType(int ifxType) {
        String desc[] = {decodeString(""), decodeString(""), decodeString(""), decodeString(""),
                decodeString(""), decodeString(""), decodeString("")};
        int sizes[] = {};
        StringBuffer sb = new StringBuffer(10);
        String suf2 = "";
        // Bits 4-7 give the start code and bits 0-3 the end code, and ifxType / 256 gives the
        // encoded total length. For example, 0x64A gives family 4, encode 10 and a required length
        // of 6.
        int family = (ifxType >> 4) & 0x0F;
        int encode = (ifxType) & 0x0F;
        if (family >= 12) family = 12;
        if (family < 0) {
            return decodeString("");
        }
        if (family <= 12) {
            // Names in desc cover two codes each, so family 4 selects desc[2].
            String rslt = desc[family / 2];
            if (encode >= 0 && encode <= 10) {
                suf2 = desc[encode / 2];
            } else if (encode == 13) {
                suf2 = decodeString("");
            } else if (encode >= 11 && encode <= 15) {
                suf2 = decodeString("") + String.valueOf(encode - 10) + "";
            }
            int sizePart = 0;
            int end;
            if (encode >= 0 && encode <= 10) end = encode / 2 + 1;
            else end = 7;
            for (int jj = family / 2; jj < end; jj++) {
                sizePart += sizes[jj];
            }
            if (encode >= 11) {
                if (encode <= 15) {
                    sizePart += encode - 11;
                }
            }
            int require = (ifxType / 256);
            // An explicit size is added to the start name only when the encoded length differs
            // from the summed default sizes.
            if (require != sizePart) {
                int size = sizes[family / 2] + (require - sizePart);
                rslt += "" + Integer.toString(size) + "";
            }
            sb.append(rslt);
            sb.append(decodeString(""));
            sb.append(suf2);
            // The first character of the assembled description is removed before it is returned.
            sb.deleteCharAt(0);
            return sb.toString();
        }
        return decodeString("");
    }

    /**
     * The format follows the session profile's settings; subclasses can override this method.
     */
    protected SSDecimalFormat createDecimalFormat(DatabaseAccessor accessor) {
        return SSDefaultDecimalSeparator.createDefaultDecimalFormat(accessor.getSession().getProfile());
    }

    /**
     * XORs each character with one of five keys chosen by its position modulo 5, keeping the
     * length; applying it twice gives back the input.
     */
    private static String decodeString(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0, mask = 0, count = chars.length;
             i < count;
             i++, mask = i % 5) {
            switch (mask) {
                default:
                case 4:
                    chars[i] ^= 58;
                    break;
                case 3:
                    chars[i] ^= 42;
                    break;
                case 2:
                    chars[i] ^= 91;
                    break;
                case 1:
                    chars[i] ^= 28;
                    break;
                case 0:
                    chars[i] ^= 35;
                    break;
            }
        }
        return new String(chars);
    }
}
