/*
 * Writes a Swing table model out as delimiter-separated text, one line per row, optionally
 * preceded by a header line of column names. The field delimiter is the first character of the
 * csvSeparator option, falling back to a comma, and it is reloaded at the start of each export.
 * When the model, or the model behind a TableSorter, is a DataEditorTableModel, its leading fixed
 * columns are skipped. Each cell goes through writeValue, which quotes it when needed, and the
 * header names decide how DatabaseObject cells are rendered.
 */
package com.alvino.ifxstudio.util;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.informix.DataEditorTableModel;
import com.alvino.ifxstudio.options.GeneralOptions;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import javax.swing.table.TableModel;

/**
 * Export utilities
 */

public class CsvExport {

    private static final char quoteChar = '"';
    private static final char comma = ',';
    private static final String lineDelimiter = "".intern();

    /**
     * Shared across calls; exportCSV overwrites it with the current option at the start of every
     * export.
     */
    private static char fieldDelimiter = comma;

    /**
     * When ServerStudioUtils.isEmpty reports the setting empty, the comma stays; otherwise only
     * its first character is used, so a setting of "; x" yields ';'.
     */
    private static char loadFieldDelimiter() {
        char delimiter = comma;
        String separator = GeneralOptions.csvSeparator.getString();
        if (!ServerStudioUtils.isEmpty(separator)) {
            delimiter = separator.charAt(0);
        }
        return delimiter;
    }

    private static String[] stringTable = {
        "".intern(),
        "".intern(),
        "".intern()
    };

    private CsvExport() {
    }

    /**
     * Reads the option afresh on each call rather than using the cached fieldDelimiter.
     */
    public static void writeFieldDelimiter(Writer writer) throws java.io.IOException {
        writer.write(loadFieldDelimiter());
    }

    public static void writeLineDelimiter(Writer writer) throws java.io.IOException {
        writer.write(lineDelimiter);
    }

    /**
     * A value is quoted when it holds a comma, double quote, CR or LF, or when it is empty in
     * column 0, with null counting as empty. Inside the quotes each double quote is doubled, so
     * a"b is written as "a""b"; any other value is written unchanged. colIndex is the model column
     * index, so with fixed columns the first exported column has an index above zero.
     */
    public static void writeValue(Writer writer, int colIndex, String value) throws java.io.IOException {
        boolean special = false;
        if (value == null) {
            value = "".intern();
        }
        if (value.length() > 0) {
            // The labelled break stops the scan at the first character that forces quoting.
            outer_
                :
            for (int i = 0, len = value.length(); i < len; i += 1) {
                switch (value.charAt(i)) {
                    case ',':
                    case '\"':
                    case '\r':
                    case '\n':
                        special = true;
                        break outer_;
                    default:
                }
            }
        } else if (colIndex == 0) {
            special = true;
        }
        if (special) {
            writer.write('"');
            for (int i = 0, len = value.length(); i < len; i += 1) {
                char c = value.charAt(i);
                // embedded quotes are doubled
                if (c == '"') {
                    writer.write(c);
                }
                writer.write(c);
            }
            writer.write('"');
        } else {
            writer.write(value);
        }
    }

    public static void exportCSV(TableModel table, File file) throws java.io.IOException {
        exportCSV(table, file, false);
    }

    public static void exportCSV(TableModel table, File file, boolean showHeader) throws java.io.IOException {
        fieldDelimiter = loadFieldDelimiter();
        FileWriter writer = null;
        int fixedColumns = 0;
        TableModel model = table;
        // Only the fixed-column count is read from the unwrapped model; cell values and column
        // names still come from table as passed in.
        if (model instanceof TableSorter) {
            model = ((TableSorter)table).getTableModel();
        }
        if (model instanceof DataEditorTableModel) {
            fixedColumns = ((DataEditorTableModel)model).getFixedColumnCount();
        }
        try {
            String value;
            // Counts header matches; when it reaches 2, DatabaseObject cells print their caption
            // instead of their name. It only changes when showHeader is true, so without a header
            // names are used.
            int objectType = 0;
            writer = new FileWriter(file);
            if (showHeader) {
                for (int j = fixedColumns; j < table.getColumnCount(); j += 1) {
                    if (j > fixedColumns) {
                        writer.write(fieldDelimiter);
                    }
                    Object o = table.getColumnName(j);
                    if (o instanceof String) {
                        value = (String)o;
                    } else if (o != null) {
                        value = o.toString();
                    } else {
                        // A column without a name gets stringTable[1] followed by its 1-based
                        // position, so column index 3 gets the suffix 4.
                        value = stringTable[1] + String.valueOf(j + 1);
                    }
                    // Only the first exported column is compared with stringTable[2], while every
                    // column is compared with stringTable[0].
                    if (j == fixedColumns && value.equals(stringTable[2])) {
                        objectType += 1;
                    }
                    if (value.equals(stringTable[0])) {
                        objectType += 1;
                    }
                    writeValue(writer, j, value);
                }
                writer.write(lineDelimiter);
            }
            for (int i = 0; i < table.getRowCount(); i += 1) {
                for (int j = fixedColumns; j < table.getColumnCount(); j += 1) {
                    if (j > fixedColumns) {
                        writer.write(fieldDelimiter);
                    }
                    Object o = table.getValueAt(i, j);
                    if (o instanceof String) {
                        value = (String)o;
                    } else if (o instanceof DatabaseObject) {
                        if (objectType == 2) {
                            value = ((DatabaseObject)o).getCaption();
                        } else {
                            value = ((DatabaseObject)o).getName();
                        }
                    } else if (o instanceof StudioNode) {
                        value = ((StudioNode)o).getCaption();
                    } else if (o != null) {
                        value = o.toString();
                    } else {
                        // A null cell is passed on as null, and writeValue writes it as an empty
                        // field.
                        value = null;
                    }
                    writeValue(writer, j, value);
                }
                writer.write(lineDelimiter);
                // Flushing after each row pushes completed rows to the file as the loop goes.
                writer.flush();
            }
        } finally {
            // Runs even when a write or a model call throws, so the file is closed in every case.
            if (writer != null) {
                writer.close();
            }
        }
    }
}
