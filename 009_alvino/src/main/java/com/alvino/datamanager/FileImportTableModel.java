/*
 * Builds a read-only Swing table model from one of two sources chosen by the SourceRef kind: the
 * column list of a database table, or the first 100 lines of a delimited text file. load()
 * dispatches to loadTableMetadata() or readFile(); readFile() fills lines through readLine(), may
 * pick a delimiter by counting candidates, then calls rebuildRows(). rebuildRows() splits each
 * line into fields, grows a ColumnType per column in columnTypes, and finishes with
 * validateHeader(), which sets the column names. getColumnCount() is the size of columnTypes, so
 * the header names and the getColumns() cache must be rebuilt whenever the rows are.
 */
package com.alvino.datamanager;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.tableeditor.DataType;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.informix.tableeditor.IfxTableMetaData;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PushbackReader;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class FileImportTableModel
extends AbstractTableModel {
    /**
     * Source description; this model reads the file, encoding, delimiter and header flag from it,
     * and writes back a detected delimiter or a cleared header flag.
     */
    private SourceRef settings;
    private boolean loaded;
    private Vector columnNames;
    private char[] readBuffer;
    /**
     * Raw text lines, at most 100, read once by readFile() and re-split by each rebuildRows()
     * call.
     */
    private Vector lines;
    /**
     * One entry per data line: a Vector of field strings, or the whole line as a String when it
     * split into no fields.
     */
    private Vector rows = new Vector(0);
    /**
     * Per-column ColumnType or metadata column type; its size defines the column count for both
     * source kinds.
     */
    private Vector columnTypes = new Vector(10);
    /**
     * Filled only from table metadata; rebuildRows() clears it, so isNullable() then reports true
     * for every column.
     */
    private Vector nullableFlags = new Vector(10);
    /**
     * Cache for getColumns(), cleared by rebuildRows() so it is rebuilt against the new columns.
     */
    private TEColumn[] columns;
    private IfxTableMetaData metaData;
    /**
     * Set only when resolving a synonym or reading its table metadata throws.
     */
    private boolean failed;
    private String errorMessage;
    /**
     * Chooses carriage return instead of line feed as the line terminator in readLine().
     */
    private boolean macFile;

    public FileImportTableModel(SourceRef sourceRef) {
        this.settings = sourceRef;
    }

    /**
     * With DataItem.debug false: a database-object kind reads table metadata, a connection kind
     * only gets an empty column-name list, and any other kind reads the file; the model is marked
     * loaded in every case.
     */
    public void load() throws Exception {
        boolean bl = DataItem.debug;
        int kind = this.settings.getKind();
        int kindToMatch = SourceRef.KIND_DATABASE_OBJECT;
        if (!bl) {
            if (kind == kindToMatch) {
                this.loadTableMetadata();
                if (!bl) {
                    this.loaded = true;
                    return;
                }
            }
            FileImportTableModel fileImportTableModel = this;
            if (bl) {
                fileImportTableModel.readFile();
                this.loaded = true;
                return;
            }
            kind = fileImportTableModel.settings.getKind();
            kindToMatch = SourceRef.KIND_CONNECTION;
        }
        if (kind == kindToMatch) {
            this.resetColumnNames();
            if (bl) {
                FileImportTableModel fileImportTableModel = this;
                fileImportTableModel.readFile();
            }
        } else {
            FileImportTableModel fileImportTableModel = this;
            fileImportTableModel.readFile();
        }
        this.loaded = true;
    }

    public SourceRef getSettings() {
        return this.settings;
    }

    private void resetColumnNames() throws Exception {
        this.columnNames = new Vector(0);
    }

    /**
     * Copies name, column type and nullability of each metadata column into the three parallel
     * vectors, so the column count equals the table's column count.
     */
    private void loadTableMetadata() throws Exception {
        boolean bl = DataItem.debug;
        DatabaseObject databaseObject = (DatabaseObject)this.settings.getValue(FileImportTableModel.unscramble(""));
        DatabaseObject table = databaseObject;
        if (!bl && table.getType() != DatabaseObject.SYNONYM) {
            this.metaData = new IfxTableMetaData(databaseObject);
        } else {
            // synonyms are resolved to their base table first
            try {
                if (!bl) {
                    table = ServerStudioUtils.rertieveSynonymTable(databaseObject);
                }
                this.metaData = new IfxTableMetaData(table);
            }
            catch (Exception exception) {
                // On failure the model keeps no columns and records the message for hasFailed()
                // and getErrorMessage(); no exception leaves this method.
                this.failed = true;
                this.errorMessage = exception.getMessage();
                this.columnNames = new Vector(0);
                return;
            }
        }
        this.columnNames = new Vector(this.metaData.getColumnList().length);
        TEColumn[] columnList = this.metaData.getColumnList();
        int column = 0;
        do {
            if (column >= this.metaData.getColumnList().length) {
                boolean bl2 = this.settings.getBoolean(FileImportTableModel.unscramble(""));
                if (!bl2) break;
                return;
            }
            this.columnNames.add(columnList[column].getName());
            this.columnTypes.add(columnList[column].getColumnType());
            this.nullableFlags.add(new Boolean(columnList[column].isAllowNull()));
            ++column;
        } while (!bl || !bl);
        String tableName = FileImportTableModel.unscramble("");
        String owner = databaseObject.getOwner();
        if (!bl) {
            if (owner != null) {
                owner = databaseObject.getOwner();
                if (owner.length() > 0) {
                    tableName = new StringBuffer().append(tableName).append("").append(databaseObject.getOwner()).append(FileImportTableModel.unscramble("")).append(databaseObject.getName()).toString();
                    return;
                }
            }
            owner = new StringBuffer().append(tableName).append(databaseObject.getName()).toString();
        }
    }

    /**
     * Reads one line; a line terminator preceded by a backslash does not end the line.
     * Returns null when nothing more could be read.
     */
    private String readLine(PushbackReader pushbackReader) throws IOException {
        // The read buffer is allocated once and reused by later calls.
        boolean bl = DataItem.debug;
        FileImportTableModel fileImportTableModel = this;
        if (!bl) {
            if (fileImportTableModel.readBuffer == null) {
                fileImportTableModel = this;
                fileImportTableModel.readBuffer = new char[1024];
            }
        } else {
            fileImportTableModel.readBuffer = new char[1024];
        }
        StringBuffer stringBuffer = new StringBuffer(0);
        char previous = '\0';
        // The terminator is 13 (carriage return) for Mac files and 10 (line feed) otherwise.
        int lineEnd = this.macFile ? 1 : 0;
        if (!bl) {
            lineEnd = lineEnd != 0 ? 13 : 10;
        }
        int count;
        // Example: buffer "a,b\nc" with count 5 has the terminator at i=3; "c" is pushed back and
        // "a,b" returned, so the next call starts at "c".
        reading:
        while ((count = pushbackReader.read(this.readBuffer)) > 0) {
            for (int i = 0; i < count; ++i) {
                if (this.readBuffer[i] != lineEnd) continue;
                // A terminator at the start of a chunk is checked against the last character of
                // the previous chunk, so an escape split across two reads still holds.
                int before = i > 0 ? (int)this.readBuffer[i - 1] : (int)previous;
                // A backslash before the terminator keeps the line going; both characters stay in
                // the text.
                if (before == 92) continue;
                if (i + 1 < count) {
                    // Fits because the pushback capacity of 1024 in readFile() equals the read
                    // buffer size and at most count-1 characters are returned.
                    pushbackReader.unread(this.readBuffer, i + 1, count - i - 1);
                }
                if (i > 0) {
                    stringBuffer.append(this.readBuffer, 0, i);
                }
                break reading;
            }
            stringBuffer.append(this.readBuffer, 0, count);
            previous = this.readBuffer[count - 1];
        }
        // An empty result, whether from end of input or from an empty line, returns null, and
        // readFile() stops reading there.
        int tail = stringBuffer.length();
        if (!bl) {
            if (tail == 0) {
                return null;
            }
            if (this.macFile) return stringBuffer.toString();
            tail = stringBuffer.charAt(stringBuffer.length() - 1);
        }
        // Drops the carriage return of a CR LF pair for files that are not Mac files.
        if (tail == 13) {
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        }
        return stringBuffer.toString();
    }

    private void readFile() throws Exception {
        boolean bl = DataItem.debug;
        // Both vectors are replaced, so a missing file leaves the model with no lines and no rows.
        this.lines = new Vector(100);
        this.rows = new Vector(100);
        File file = (File)this.settings.getValue(FileImportTableModel.unscramble(""));
        Object object = file;
        if (!bl) {
            if (!((File)object).exists()) {
                return;
            }
            object = this.settings.getValue(FileImportTableModel.unscramble(""));
        }
        String encoding = (String)object;
        this.macFile = ServerStudioUtils.isMacFile(file);
        FileInputStream fileInputStream = new FileInputStream(file);
        InputStreamReader inputStreamReader;
        // No encoding, or the matching configured value, falls back to the platform default
        // charset.
        if (encoding == null || encoding.length() == 0 || FileImportTableModel.unscramble("").equals(encoding)) {
            inputStreamReader = new InputStreamReader(fileInputStream);
        } else {
            try {
                inputStreamReader = new InputStreamReader(fileInputStream, encoding);
            }
            catch (Exception exception) {
                exception.printStackTrace();
                // An unsupported encoding is rethrown with the file and encoding named in the
                // message.
                throw new Exception(new StringBuffer().append(FileImportTableModel.unscramble("")).append(file).append(FileImportTableModel.unscramble("")).append(encoding).append("").toString());
            }
        }
        PushbackReader pushbackReader = new PushbackReader(inputStreamReader, 1024);
        int lineCount = 0;
        int n2 = 0;
        int n3 = 0;
        int n4 = 0;
        int n5 = 0;
        boolean detectDelimiter = false;
        // The delimiter setting may be a Delimiter or a name string; a null name turns on
        // detection.
        Object delimiterValue = this.settings.getValue(FileImportTableModel.unscramble(""));
        String delimiterName;
        if (delimiterValue instanceof Delimiter) {
            delimiterName = ((Delimiter)delimiterValue).getName();
        } else {
            delimiterName = (String)delimiterValue;
        }
        if (delimiterName == null) {
            detectDelimiter = true;
        }
        Delimiter delimiter2 = Delimiter.of(0);
        Delimiter delimiter22 = Delimiter.of(3);
        Delimiter delimiter23 = Delimiter.of(1);
        Delimiter delimiter24 = Delimiter.of(2);
        try {
            // Only the first 100 lines are loaded, which bounds both the preview and the detection
            // sample.
            while (lineCount < 100) {
                String line = this.readLine(pushbackReader);
                if (line == null) break;
                if (detectDelimiter) {
                    // Each candidate count skips occurrences escaped by a backslash.
                    n3 += this.countOccurrences(delimiter2.getName(), line);
                    n4 += this.countOccurrences(delimiter23.getName(), line);
                    n5 += this.countOccurrences(delimiter22.getName(), line);
                    n2 += this.countOccurrences(delimiter24.getName(), line);
                }
                ++lineCount;
                this.lines.add(line);
            }
        }
        catch (EOFException eOFException) {
        }
        pushbackReader.close();
        inputStreamReader.close();
        fileInputStream.close();
        if (!bl) {
            // no delimiter configured: take the one found most often
            if (detectDelimiter) {
                // Ties go to the first match in the order Delimiter.of(0), of(1), of(3), of(2);
                // for counts 0, 5, 5, 2 in that order of(1) wins, and all zeros selects of(0).
                int highest = Math.max(n2, Math.max(n5, Math.max(n4, Math.max(n3, 0))));
                if (highest == n3) {
                    this.settings.putValue(FileImportTableModel.unscramble(""), delimiter2);
                } else if (highest == n4) {
                    this.settings.putValue(FileImportTableModel.unscramble(""), delimiter23);
                } else if (highest == n5) {
                    this.settings.putValue(FileImportTableModel.unscramble(""), delimiter22);
                } else if (highest == n2) {
                    this.settings.putValue(FileImportTableModel.unscramble(""), delimiter24);
                }
            }
            // Rows are built only after the delimiter is settled, since rebuildRows() reads it
            // from the settings.
            this.rebuildRows();
        }
    }

    public boolean hasFailed() {
        return this.failed;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public TEColumn[] getColumns() {
        // Built lazily from the current names and types; rebuildRows() resets the cache.
        if (this.columns == null) {
            this.buildColumns();
        }
        return this.columns;
    }

    /** Counts occurrences of the delimiter that are not preceded by a backslash. */
    private int countOccurrences(String delimiter, String line) {
        boolean bl = DataItem.debug;
        int count = 0;
        int index = -1;
        while ((index = line.indexOf(delimiter, index + 1)) > -1) {
            if (bl) return index;
            if (index > 0 && line.charAt(index - 1) == 92) continue;
            ++count;
            if (bl) break;
        }
        return count;
    }

    /** Splits at every separator not preceded by a backslash; a trailing empty field is dropped. */
    private Vector splitEscaped(String line, char separator) {
        boolean bl = DataItem.debug;
        Vector vector = new Vector(0);
        int start = 0;
        int from = 0;
        int index;
        while ((index = line.indexOf(separator, from)) > -1) {
            if (bl) break;
            if (index > 0 && line.charAt(index - 1) == 92) {
                // Moving only the search position keeps start on the field's first character, so
                // the escaped separator stays inside the field.
                from = index + 1;
                continue;
            }
            vector.add(line.substring(start, index));
            start = from = index + 1;
        }
        if (start < line.length()) {
            vector.add(line.substring(start));
        }
        return vector;
    }

    /**
     * Public so that a caller can re-split the same lines after changing the delimiter or header
     * setting, without reading the file again.
     */
    public void rebuildRows() throws Exception {
        boolean bl = DataItem.debug;
        Object object = this.rows;
        if (!bl) {
            if (object == null) {
                return;
            }
            object = this.lines;
        }
        if (!bl) {
            if (object == null) {
                return;
            }
            // Types and flags are cleared too, so widths are measured afresh from the current
            // rows.
            this.rows.clear();
            object = this.settings.getValue(FileImportTableModel.unscramble(""));
        }
        Delimiter delimiter = (Delimiter)object;
        this.columnTypes.clear();
        this.nullableFlags.clear();
        int firstRow = 0;
        int row = this.settings.getBoolean(FileImportTableModel.unscramble("")) ? 1 : 0;
        if (!bl) {
            if (row != 0) {
                firstRow = 1;
            }
            row = firstRow;
        }
        while (row < this.lines.size()) {
            int column = 0;
            String line = (String)this.lines.elementAt(row);
            // Only the delimiter name's first character is used for splitting.
            Vector fields = this.splitEscaped(line, delimiter.getName().charAt(0));
            if (bl) return;
            int fieldCount = fields.size();
            if (bl || fieldCount <= 0) {
                // A line with no fields is kept whole and counts as one column-0 value.
                if (!bl) {
                    this.rows.add(line);
                }
                this.updateColumnWidth(this.columnTypes, 0, line);
            } else {
                try {
                    Vector vector2 = fields;
                    int i = 0;
                    int size = fields.size();
                    do {
                        // The column count becomes the largest field count of any row, since a
                        // column is added when a row first reaches it.
                        if (i >= size) {
                            this.rows.add(vector2);
                            break;
                        }
                        String field = (String)fields.get(i);
                        this.updateColumnWidth(this.columnTypes, column, field);
                        ++column;
                        ++i;
                    } while (!bl || !bl);
                }
                catch (Exception exception) {
                    this.rows.add(line);
                    this.updateColumnWidth(this.columnTypes, 0, line);
                }
            }
            ++row;
        }
        // Names are set after the rows so that getColumnCount() already reflects the new column
        // total.
        this.validateHeader();
        this.columns = null;
        this.fireTableStructureChanged();
        // The structure event lets views rebuild their columns; the plain change event refreshes
        // the cell data.
        this.fireTableChanged(new TableModelEvent(this));
    }

    /**
     * With the header flag set, names come from the first line; otherwise fillDefaultHeader()
     * numbers the columns.
     */
    private void validateHeader() throws Exception {
        boolean bl = DataItem.debug;
        FileImportTableModel fileImportTableModel = this;
        if (!bl) {
            if (fileImportTableModel.settings.getBoolean(FileImportTableModel.unscramble(""))) {
                int columnCount = this.getColumnCount();
                if (this.columnNames != null) {
                    this.columnNames.clear();
                }
                this.columnNames = new Vector(columnCount);
                Object object = this.lines;
                if (!bl) {
                    if (object == null) {
                        return;
                    }
                    object = this.lines;
                    if (bl) return;
                    if (((Vector)object).size() == 0) {
                        return;
                    }
                    object = this.lines.elementAt(0);
                }
                String header = (String)object;
                Delimiter delimiter = (Delimiter)this.settings.getValue(FileImportTableModel.unscramble(""));
                // StringTokenizer treats each character of the delimiter name as a separator and
                // skips empty tokens.
                StringTokenizer stringTokenizer = new StringTokenizer(header, delimiter.getName());
                int tokenCount = 0;
                String string2 = "";
                if (!bl && stringTokenizer.countTokens() > 0) {
                    try {
                        while (stringTokenizer.hasMoreTokens()) {
                            String token = stringTokenizer.nextToken();
                            int index = string2.indexOf(new StringBuffer().append("").append(token.toLowerCase()).append("").toString());
                            if (!bl) {
                                if (bl) break;
                                if (index > 0) {
                                    // Each failure path clears the header flag before calling
                                    // rebuildRows(); the nested validateHeader() then takes the
                                    // default-name branch, so the recursion ends after one level
                                    // and the header line becomes a data row.
                                    this.settings.putBoolean(FileImportTableModel.unscramble(""), false);
                                    this.rebuildRows();
                                    throw new NumberedMessageException(6711, new StringBuffer().append(FileImportTableModel.unscramble("")).append(token).append(FileImportTableModel.unscramble("")).toString());
                                }
                                this.columnNames.add(token);
                            }
                            ++tokenCount;
                            if (!bl) continue;
                            break;
                        }
                        // A header with fewer names than data columns cannot label every column.
                        if (tokenCount < columnCount) {
                            this.settings.putBoolean(FileImportTableModel.unscramble(""), false);
                            this.rebuildRows();
                            throw new NumberedMessageException(6715, FileImportTableModel.unscramble(""));
                        }
                        return;
                    }
                    catch (Exception exception) {
                        this.settings.putBoolean(FileImportTableModel.unscramble(""), false);
                        this.rebuildRows();
                        throw new NumberedMessageException(6712, FileImportTableModel.unscramble(""));
                    }
                }
                this.settings.putBoolean(FileImportTableModel.unscramble(""), false);
                this.rebuildRows();
                throw new NumberedMessageException(6713, FileImportTableModel.unscramble(""));
            }
            fileImportTableModel = this;
        }
        fileImportTableModel.fillDefaultHeader();
    }

    /**
     * Names are a fixed prefix followed by the zero-based column index, one per current column.
     */
    private void fillDefaultHeader() {
        boolean bl = DataItem.debug;
        int columnCount = this.getColumnCount();
        FileImportTableModel fileImportTableModel = this;
        if (!bl) {
            if (fileImportTableModel.columnNames != null) {
                this.columnNames.clear();
            }
            fileImportTableModel = this;
        }
        fileImportTableModel.columnNames = new Vector(columnCount);
        int column = 0;
        while (column < columnCount) {
            this.columnNames.add(new StringBuffer().append(FileImportTableModel.unscramble("")).append(column).toString());
            ++column;
            if (!bl) continue;
            break;
        }
    }

    /**
     * Callers pass columns in ascending order starting at 0, so a new column index equals the
     * vector size and insertElementAt() appends.
     */
    private void updateColumnWidth(Vector types, int column, String value) {
        boolean bl = DataItem.debug;
        if (column >= types.size()) {
            types.insertElementAt(new ColumnType(value), column);
            if (!bl) return;
        }
        ColumnType columnType = (ColumnType)types.elementAt(column);
        ColumnType columnType2 = columnType;
        if (!bl) {
            if (columnType2 == null) {
                types.setElementAt(new ColumnType(value), column);
                if (!bl) return;
            }
            columnType2 = columnType;
        }
        // Only a type whose generic type code is 0 tracks a width; for values "abc" then "abcdefg"
        // its length grows from 3 to 7.
        if (columnType2.getGenericTypeCode() != 0) return;
        columnType2 = columnType;
        columnType2.setLength(Math.max(columnType.getLength(), value.length()));
    }

    public DataType getColumnType(int column) {
        return (DataType)this.columnTypes.elementAt(column);
    }

    /**
     * Columns beyond the metadata flags, including every file column, count as nullable.
     */
    public boolean isNullable(int column) {
        if (column >= this.nullableFlags.size()) {
            return true;
        }
        return (Boolean)this.nullableFlags.elementAt(column);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    @Override
    public int getColumnCount() {
        return this.columnTypes.size();
    }

    @Override
    public int getRowCount() {
        return this.rows.size();
    }

    @Override
    public String getColumnName(int column) {
        return (String)this.columnNames.elementAt(column);
    }

    @Override
    public Object getValueAt(int row, int column) {
        if (row < 0 || column < 0) {
            return null;
        }
        // These bounds use greater-than; the later size checks catch the row or column exactly at
        // the limit.
        if (row > this.getRowCount() || column > this.getColumnCount()) {
            return null;
        }
        if (row >= this.rows.size()) {
            return null;
        }
        Object value = this.rows.elementAt(row);
        if (value == null) {
            return null;
        }
        // A whole-line row shows its text in column 0 and nothing elsewhere.
        if (value instanceof String) {
            if (column == 0) {
                return value;
            }
            return null;
        }
        if (value instanceof Vector) {
            Vector fields = (Vector)value;
            // Rows with fewer fields than the widest row return null in the missing columns.
            if (column >= fields.size()) {
                return null;
            }
            return fields.elementAt(column);
        }
        return null;
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    /**
     * Each TableColumn takes the current name, type and index; nullability is applied afterwards
     * from isNullable().
     */
    private void buildColumns() {
        this.columns = new TEColumn[this.getColumnCount()];
        int column = 0;
        while (column < this.getColumnCount()) {
            this.columns[column] = new TableColumn(this.getColumnName(column), this.getColumnType(column), column);
            this.columns[column].setAllowNull(this.isNullable(column));
            ++column;
            if (DataItem.debug) break;
        }
    }

    /**
     * XORs each character with one of five fixed values chosen by its index modulo 5, so applying
     * it twice returns the input; the length is unchanged.
     */
    private static String unscramble(String string) {
        char[] cArray = string.toCharArray();
        int n = cArray.length;
        int n2 = 0;
        while (n2 < n) {
            int n3;
            switch (n2 % 5) {
                case 0: {
                    n3 = 76;
                    break;
                }
                case 1: {
                    n3 = 76;
                    break;
                }
                case 2: {
                    n3 = 67;
                    break;
                }
                case 3: {
                    n3 = 3;
                    break;
                }
                default: {
                    n3 = 45;
                }
            }
            cArray[n2] = (char)(cArray[n2] ^ n3);
            ++n2;
        }
        return new String(cArray);
    }
}
