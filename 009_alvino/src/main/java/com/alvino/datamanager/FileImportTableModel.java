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
    private SourceRef settings;
    private boolean loaded;
    private Vector columnNames;
    private char[] readBuffer;
    private Vector lines;
    private Vector rows = new Vector(0);
    private Vector columnTypes = new Vector(10);
    private Vector nullableFlags = new Vector(10);
    private TEColumn[] columns;
    private IfxTableMetaData metaData;
    private boolean failed;
    private String errorMessage;
    private boolean macFile;

    public FileImportTableModel(SourceRef sourceRef) {
        this.settings = sourceRef;
    }

    public void load() throws Exception {
        boolean bl = DataItem.debug;
        int n = this.settings.getKind();
        int n2 = 12;
        if (!bl) {
            if (n == n2) {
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
            n = fileImportTableModel.settings.getKind();
            n2 = 13;
        }
        if (n == n2) {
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

    private void loadTableMetadata() throws Exception {
        boolean bl = DataItem.debug;
        DatabaseObject databaseObject = (DatabaseObject)this.settings.getValue(FileImportTableModel.unscramble(""));
        DatabaseObject databaseObject2 = databaseObject;
        if (!bl && databaseObject2.getType() != 12) {
            this.metaData = new IfxTableMetaData(databaseObject);
        } else {
            // synonyms are resolved to their base table first
            try {
                if (!bl) {
                    databaseObject2 = ServerStudioUtils.rertieveSynonymTable(databaseObject);
                }
                DatabaseObject databaseObject3 = databaseObject2;
                this.metaData = new IfxTableMetaData(databaseObject3);
            }
            catch (Exception exception) {
                this.failed = true;
                this.errorMessage = exception.getMessage();
                this.columnNames = new Vector(0);
                return;
            }
        }
        this.columnNames = new Vector(this.metaData.getColumnList().length);
        TEColumn[] columnList = this.metaData.getColumnList();
        int n2 = 0;
        do {
            if (n2 >= this.metaData.getColumnList().length) {
                boolean bl2 = this.settings.getBoolean(FileImportTableModel.unscramble(""));
                if (!bl2) break;
                return;
            }
            this.columnNames.add(columnList[n2].getName());
            this.columnTypes.add(columnList[n2].getColumnType());
            this.nullableFlags.add(new Boolean(columnList[n2].isAllowNull()));
            ++n2;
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
        int n3 = this.macFile ? 1 : 0;
        if (!bl) {
            n3 = n3 != 0 ? 13 : 10;
        }
        int n;
        reading:
        while ((n = pushbackReader.read(this.readBuffer)) > 0) {
            for (int n2 = 0; n2 < n; ++n2) {
                if (this.readBuffer[n2] != n3) continue;
                int n4 = n2 > 0 ? (int)this.readBuffer[n2 - 1] : (int)previous;
                if (n4 == 92) continue;
                if (n2 + 1 < n) {
                    pushbackReader.unread(this.readBuffer, n2 + 1, n - n2 - 1);
                }
                if (n2 > 0) {
                    stringBuffer.append(this.readBuffer, 0, n2);
                }
                break reading;
            }
            stringBuffer.append(this.readBuffer, 0, n);
            previous = this.readBuffer[n - 1];
        }
        int n2 = stringBuffer.length();
        if (!bl) {
            if (n2 == 0) {
                return null;
            }
            if (this.macFile) return stringBuffer.toString();
            n2 = stringBuffer.charAt(stringBuffer.length() - 1);
        }
        if (n2 == 13) {
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        }
        return stringBuffer.toString();
    }

    private void readFile() throws Exception {
        boolean bl = DataItem.debug;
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
        String string = (String)object;
        this.macFile = ServerStudioUtils.isMacFile(file);
        FileInputStream fileInputStream = new FileInputStream(file);
        InputStreamReader inputStreamReader;
        if (string == null || string.length() == 0 || FileImportTableModel.unscramble("").equals(string)) {
            inputStreamReader = new InputStreamReader(fileInputStream);
        } else {
            try {
                inputStreamReader = new InputStreamReader(fileInputStream, string);
            }
            catch (Exception exception) {
                exception.printStackTrace();
                throw new Exception(new StringBuffer().append(FileImportTableModel.unscramble("")).append(file).append(FileImportTableModel.unscramble("")).append(string).append("").toString());
            }
        }
        PushbackReader pushbackReader = new PushbackReader(inputStreamReader, 1024);
        int n = 0;
        int n2 = 0;
        int n3 = 0;
        int n4 = 0;
        int n5 = 0;
        boolean bl3 = false;
        Object object2 = this.settings.getValue(FileImportTableModel.unscramble(""));
        String object3;
        if (object2 instanceof Delimiter2) {
            object3 = ((Delimiter2)object2).getName();
        } else {
            object3 = (String)object2;
        }
        if (object3 == null) {
            bl3 = true;
        }
        Delimiter2 delimiter2 = Delimiter2.of(0);
        Delimiter2 delimiter22 = Delimiter2.of(3);
        Delimiter2 delimiter23 = Delimiter2.of(1);
        Delimiter2 delimiter24 = Delimiter2.of(2);
        try {
            while (n < 100) {
                String string3 = this.readLine(pushbackReader);
                if (string3 == null) break;
                if (bl3) {
                    n3 += this.countOccurrences(delimiter2.getName(), string3);
                    n4 += this.countOccurrences(delimiter23.getName(), string3);
                    n5 += this.countOccurrences(delimiter22.getName(), string3);
                    n2 += this.countOccurrences(delimiter24.getName(), string3);
                }
                ++n;
                this.lines.add(string3);
            }
        }
        catch (EOFException eOFException) {
        }
        pushbackReader.close();
        inputStreamReader.close();
        fileInputStream.close();
        if (!bl) {
            // no delimiter configured: take the one found most often
            if (bl3) {
                int n6 = Math.max(n2, Math.max(n5, Math.max(n4, Math.max(n3, 0))));
                if (n6 == n3) {
                    this.settings.putValue(FileImportTableModel.unscramble(""), delimiter2);
                } else if (n6 == n4) {
                    this.settings.putValue(FileImportTableModel.unscramble(""), delimiter23);
                } else if (n6 == n5) {
                    this.settings.putValue(FileImportTableModel.unscramble(""), delimiter22);
                } else if (n6 == n2) {
                    this.settings.putValue(FileImportTableModel.unscramble(""), delimiter24);
                }
            }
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
        if (this.columns == null) {
            this.buildColumns();
        }
        return this.columns;
    }

    /** Counts occurrences of the delimiter that are not preceded by a backslash. */
    private int countOccurrences(String string, String string2) {
        boolean bl = DataItem.debug;
        int n = 0;
        int n2 = -1;
        while ((n2 = string2.indexOf(string, n2 + 1)) > -1) {
            if (bl) return n2;
            if (n2 > 0 && string2.charAt(n2 - 1) == 92) continue;
            ++n;
            if (bl) break;
        }
        return n;
    }

    /** Splits at every separator not preceded by a backslash; a trailing empty field is dropped. */
    private Vector splitEscaped(String string, char c) {
        boolean bl = DataItem.debug;
        Vector vector = new Vector(0);
        int n = 0;
        int n2 = 0;
        int n3;
        while ((n3 = string.indexOf(c, n2)) > -1) {
            if (bl) break;
            if (n3 > 0 && string.charAt(n3 - 1) == 92) {
                n2 = n3 + 1;
                continue;
            }
            vector.add(string.substring(n, n3));
            n = n2 = n3 + 1;
        }
        if (n < string.length()) {
            vector.add(string.substring(n));
        }
        return vector;
    }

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
            this.rows.clear();
            object = this.settings.getValue(FileImportTableModel.unscramble(""));
        }
        Delimiter2 delimiter2 = (Delimiter2)object;
        this.columnTypes.clear();
        this.nullableFlags.clear();
        int n = 0;
        int n2 = this.settings.getBoolean(FileImportTableModel.unscramble("")) ? 1 : 0;
        if (!bl) {
            if (n2 != 0) {
                n = 1;
            }
            n2 = n;
        }
        while (n2 < this.lines.size()) {
            int n3 = 0;
            String string = (String)this.lines.elementAt(n2);
            Vector vector = this.splitEscaped(string, delimiter2.getName().charAt(0));
            if (bl) return;
            int n4 = vector.size();
            if (bl || n4 <= 0) {
                if (!bl) {
                    this.rows.add(string);
                }
                this.updateColumnWidth(this.columnTypes, 0, string);
            } else {
                try {
                    Vector vector2 = vector;
                    int n5 = 0;
                    int n6 = vector.size();
                    do {
                        if (n5 >= n6) {
                            this.rows.add(vector2);
                            break;
                        }
                        String string2 = (String)vector.get(n5);
                        this.updateColumnWidth(this.columnTypes, n3, string2);
                        ++n3;
                        ++n5;
                    } while (!bl || !bl);
                }
                catch (Exception exception) {
                    this.rows.add(string);
                    this.updateColumnWidth(this.columnTypes, 0, string);
                }
            }
            ++n2;
        }
        this.validateHeader();
        this.columns = null;
        this.fireTableStructureChanged();
        this.fireTableChanged(new TableModelEvent(this));
    }

    private void validateHeader() throws Exception {
        boolean bl = DataItem.debug;
        FileImportTableModel fileImportTableModel = this;
        if (!bl) {
            if (fileImportTableModel.settings.getBoolean(FileImportTableModel.unscramble(""))) {
                int n = this.getColumnCount();
                if (this.columnNames != null) {
                    this.columnNames.clear();
                }
                this.columnNames = new Vector(n);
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
                String string = (String)object;
                Delimiter2 delimiter2 = (Delimiter2)this.settings.getValue(FileImportTableModel.unscramble(""));
                StringTokenizer stringTokenizer = new StringTokenizer(string, delimiter2.getName());
                int n2 = 0;
                String string2 = "";
                if (!bl && stringTokenizer.countTokens() > 0) {
                    try {
                        while (stringTokenizer.hasMoreTokens()) {
                            String string3 = stringTokenizer.nextToken();
                            int n3 = string2.indexOf(new StringBuffer().append("").append(string3.toLowerCase()).append("").toString());
                            if (!bl) {
                                if (bl) break;
                                if (n3 > 0) {
                                    this.settings.putBoolean(FileImportTableModel.unscramble(""), false);
                                    this.rebuildRows();
                                    throw new NumberedMessageException(6711, new StringBuffer().append(FileImportTableModel.unscramble("")).append(string3).append(FileImportTableModel.unscramble("")).toString());
                                }
                                this.columnNames.add(string3);
                            }
                            ++n2;
                            if (!bl) continue;
                            break;
                        }
                        if (n2 < n) {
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

    private void fillDefaultHeader() {
        boolean bl = DataItem.debug;
        int n = this.getColumnCount();
        FileImportTableModel fileImportTableModel = this;
        if (!bl) {
            if (fileImportTableModel.columnNames != null) {
                this.columnNames.clear();
            }
            fileImportTableModel = this;
        }
        fileImportTableModel.columnNames = new Vector(n);
        int n2 = 0;
        while (n2 < n) {
            this.columnNames.add(new StringBuffer().append(FileImportTableModel.unscramble("")).append(n2).toString());
            ++n2;
            if (!bl) continue;
            break;
        }
    }

    private void updateColumnWidth(Vector vector, int n, String string) {
        boolean bl = DataItem.debug;
        if (n >= vector.size()) {
            vector.insertElementAt(new ColumnType(string), n);
            if (!bl) return;
        }
        ColumnType columnType = (ColumnType)vector.elementAt(n);
        ColumnType columnType2 = columnType;
        if (!bl) {
            if (columnType2 == null) {
                vector.setElementAt(new ColumnType(string), n);
                if (!bl) return;
            }
            columnType2 = columnType;
        }
        if (columnType2.getGenericTypeCode() != 0) return;
        columnType2 = columnType;
        columnType2.setLength(Math.max(columnType.getLength(), string.length()));
    }

    public DataType getColumnType2(int n) {
        return (DataType)this.columnTypes.elementAt(n);
    }

    public boolean isNullable(int n) {
        if (n >= this.nullableFlags.size()) {
            return true;
        }
        return (Boolean)this.nullableFlags.elementAt(n);
    }

    @Override
    public boolean isCellEditable(int n, int n2) {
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
    public String getColumnName(int n) {
        return (String)this.columnNames.elementAt(n);
    }

    @Override
    public Object getValueAt(int n, int n2) {
        if (n < 0 || n2 < 0) {
            return null;
        }
        if (n > this.getRowCount() || n2 > this.getColumnCount()) {
            return null;
        }
        if (n >= this.rows.size()) {
            return null;
        }
        Object object = this.rows.elementAt(n);
        if (object == null) {
            return null;
        }
        if (object instanceof String) {
            if (n2 == 0) {
                return object;
            }
            return null;
        }
        if (object instanceof Vector) {
            Vector vector = (Vector)object;
            if (n2 >= vector.size()) {
                return null;
            }
            return vector.elementAt(n2);
        }
        return null;
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    private void buildColumns() {
        this.columns = new TEColumn[this.getColumnCount()];
        int n = 0;
        while (n < this.getColumnCount()) {
            this.columns[n] = new TableColumn2(this.getColumnName(n), this.getColumnType2(n), n);
            this.columns[n].setAllowNull(this.isNullable(n));
            ++n;
            if (DataItem.debug) break;
        }
    }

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
