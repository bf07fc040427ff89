/*
 * Presents the rows of a data comparison as a read-only Swing table and turns them into ColumnDiff
 * records. It runs in one of two modes. Built from an accessor and a select, it reads through a
 * DataEditorTableModel whose column 0 holds each row's kind. Built from another DiffSource, it
 * forwards every read to that delegate, and when reversed it swaps the two one-sided kinds. Both
 * constructors put a blank header first, so data columns start at 1. buildUpdates passes each row
 * through getRowKey and buildRowUpdate to get the key condition and the column values of its
 * update.
 */
package com.alvino.dbdiff;

import com.alvino.dbdiff.datadiff.AbstractDiffModel;
import com.alvino.dbdiff.datadiff.DiffSource;
import com.alvino.dbdiff.datadiff.DiffSpec;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.ParsedStatement;
import com.alvino.ifxstudio.informix.DataEditorTableModel;
import com.alvino.ifxstudio.informix.InformixValue;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class RowDiffTableModel extends AbstractDiffModel implements DiffSource, TableModel {

    /**
     * getRowKey recognises the row kind in column 0 by EMPTY, NULL and UNGROUPED, and
     * buildRowUpdate uses the same constants to write key conditions.
     */
    private static final String MARKER = "";
    private static final String COLUMN_CLASS = "";
    private static final String NULL = "";
    private static final String EMPTY = "";
    private static final String UNGROUPED = "";
    private static final String separator = " ";

    /**
     * These are the headers in display order. A blank comes first, then either the source names
     * that do not contain MARKER or the delegate's left names.
     */
    Vector columnNames = new Vector();
    Vector sourceNames;

    private DiffSource delegate;
    private DataEditorTableModel dataModel;
    Vector keyColumns; // these are from right
    int[] columnWidths;
    boolean reversed;
    boolean auxiliaryFlag;
    /**
     * This cache is static, so getColumnClass resolves the class once for every instance and every
     * column.
     */
    static Class columnClass;


    public RowDiffTableModel(DatabaseAccessor accessor, ParsedStatement select, Vector sourceNames, Vector keyColumns) throws Exception {

        // Opens the select as a read-only model without a row-number column, so column 0 is the
        // first selected column.
        dataModel = new DataEditorTableModel(accessor, select, 0);
        dataModel.setShowRowNumbers(false);
        dataModel.setReadOnly(true);
        this.sourceNames = sourceNames;
        this.keyColumns = keyColumns;
        columnNames.add(" ");
        for (int i = 0; i < this.sourceNames.size(); i++) {
            String name = (String) this.sourceNames.elementAt(i);
            // Names that contain MARKER get no header; indexOfColumn finds them later through
            // sourceNames.
            if (name.indexOf(MARKER) < 0)
                columnNames.add(name);
        }
        dataModel.setKeepDeletedRows(true);
    }

    /**
     * Releases the data model's references but keeps the field set, so hasDataModel still returns
     * true and reads still go to the data model.
     */
    public void compact() {
        if (dataModel != null)
            dataModel.dereference();
        if (delegate == null)
            return;
        delegate.compact();
    }


    public void setReversed(boolean b) {
        this.reversed = b;
    }


    /**
     * Rows keep their order. A row whose kind maps to no update returns null and is dropped, so
     * the array can be shorter than getRowCount.
     */
    public ColumnDiff[] buildUpdates(DatabaseObject table, boolean syncDiff) {
        Vector rowDiffs = new Vector();
        for (int i = 0, n = getRowCount(); i < n; i++) {
            ColumnDiff rowUpdate = buildRowUpdate(i, table, syncDiff);
            if (rowUpdate != null)
                rowDiffs.add(rowUpdate);
        }
        return (ColumnDiff[]) rowDiffs.toArray(new ColumnDiff[rowDiffs.size()]);
    }


    public ColumnDiff buildRowUpdate(int row, DatabaseObject table, boolean syncDiff) {


        // Kind 1 becomes type 2. Kinds 2 and 3 become types 1 and 3, swapped when syncDiff is
        // false; for example, kind 2 without syncDiff gives type 3. Any other kind, including 0
        // for a row past the end, yields no update.
        int rowType = 0;
        switch (getRowKey(row)) {
            case 1:
                rowType = 2;
                break;
            case 2:
                rowType = syncDiff ? 1 : 3;
                break;
            case 3:
                rowType = syncDiff ? 3 : 1;
                break;
            default:
                return null;
        }
        // Builds the key condition: each key column's name followed by NULL when its value is
        // missing, or else by EMPTY and the value, with UNGROUPED between columns.
        StringBuffer buff = new StringBuffer();
        for (int i = 0, n = keyColumns.size(); i < n; i++) {
            String colName = (String) keyColumns.get(i);
            InformixValue v = getValue(colName, row);
            if (buff.length() > 0)
                buff.append(UNGROUPED);
            if (v == null)
                buff.append(colName).append(NULL);
            else {
                buff.append(colName).append(EMPTY);
                // isQuoted is true when the value's type expects no quotes, so its text goes in
                // raw. Any other value is wrapped in single quotes after DiffUtils.escapeQuotes.
                if (isQuoted(v)) {
                    buff.append(v.getStringValue());
                } else {
                    buff.append('\'').append(DiffUtils.escapeQuotes(v.getStringValue())).append('\'');
                }
            }
        }
        // This holds flat name/value pairs, one pair per column. The loop starts at column 1 to
        // skip the kind column.
        Vector oldValues = new Vector();
        for (int i = 1, n = getColumnCount(); i < n; i++) {
            String col = getColumnName(i);
            InformixValue v, oldv;
            // Type 1 reads through getValue, which matches the header exactly. The other types
            // read through getValueCyclic, which looks up non-key names in sourceNames. Null cells
            // and SQL nulls both become null.
            if (rowType == 1) {
                v = getValue(col, row);
                if (isNullValue(v))
                    v = null;
            } else {
                v = getValueCyclic(col, row);
                if (isNullValue(v))
                    v = null;
            }
            // For type 2, only columns whose getValue and getValueCyclic values differ are listed,
            // and without syncDiff the first of the two is stored. Types 1 and 3 list every
            // column.
            if (rowType == 2) {
                oldv = getValue(col, row);
                if (isNullValue(oldv))
                    oldv = null;
                int compare = DiffUtils.compareValues(oldv, v);
                if (compare != 0) {
                    if (!syncDiff)
                        v = oldv;
                    oldValues.add(col);
                    oldValues.add(v);
                }
            } else {
                oldValues.add(col);
                oldValues.add(v);
            }
        }
        return new ColumnDiff(rowType, row, table, buff.toString(), oldValues.toArray());
    }

    /**
     * A null value returns false, though null values never reach this call from buildRowUpdate,
     * which writes NULL for them instead.
     */
    private boolean isQuoted(InformixValue v) {
        if (v == null)
            return false;
        return !v.getType().isQuotesExpected();
    }

    /**
     * An unknown name gives null rather than an index error.
     */
    private InformixValue getCellValue(String name, int row) {
        int col = indexOfColumn(name);
        if (col < 0)
            return null;
        return getCell(row, col);
    }

    /**
     * Returns null when the name is not found; otherwise it returns the cell's text.
     */
    public String getStringValue(String name, int row) {
        int col = indexOfColumn(name);
        if (col < 0)
            return null;
        return getCell(row, col).getStringValue();
    }

    /**
     * In data mode, indexOfColumn resolves the name, so non-key names are looked up through
     * sourceNames rather than the headers.
     */
    public InformixValue getValueCyclic(String column, int row) {
        if (hasDataModel()) {
            int index = indexOfColumn(column);
            if (index < 0)
                return null;
            return getCell(row, index);
        }
        return delegate.getValueCyclic(column, row);
    }


    public boolean isNullValue(InformixValue v) {
        if (v == null)
            return true;
        return v.isNull();
    }

    /**
     * provides the dataModel
     */
    public DataEditorTableModel getDataModel() {
        return dataModel;
    }

    public boolean hasDataModel() {
        return dataModel != null;
    }

    public int getColumnAlignment(int row, int col) {
        return 4;
    }


    private String getCellString(int row, int col) {
        return getCell(row, col).getStringValue();
    }

    /**
     * In data mode the position indexes the data model directly. In delegate mode it is turned
     * back into a header name, so column 0 asks the delegate for the blank name.
     */
    private InformixValue getCell(int row, int col) {
        if (hasDataModel())
            return dataModel.getCell(row, col);
        return delegate.getValue((String) columnNames.elementAt(col), row);
    }

    public int getColumnCount() {
        return columnNames.size();
    }

    public Class getColumnClass(int columnIndex) {
        if (columnClass == null)
            columnClass = loadClass(COLUMN_CLASS);
        return columnClass;
    }

    /**
     * A failed lookup is rethrown as a NoClassDefFoundError that carries the
     * ClassNotFoundException as its cause.
     */
    static Class loadClass(String s) {
        // a blank name names no particular class
        if (s.length() == 0) return Object.class;
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(classnotfoundexception);
        }
    }

    /**
     * In data mode this returns the preferred width of the column and ignores the row. Otherwise
     * it returns the character length of the cell's text, or 0 when the text is null.
     */
    public int getColumnWidth(int row, int col) {
        if (hasDataModel())
            return dataModel.getColPreferredWidth()[col];
        String cellString = getCellString(row, col);
        if (cellString == null)
            return 0;
        return cellString.length();
    }


    /**
     * The data model takes precedence; with neither a data model nor a delegate the count is 0.
     */
    public int getRowCount() {
        if (dataModel != null)
            return dataModel.getRowCount();
        if (delegate == null)
            return 0;
        return delegate.getRowCount();
    }


    public Object getValueAt(int rowIndex, int columnIndex) {
        return getCell(rowIndex, columnIndex);
    }


    public void removeRange(int start, int end) {
        if (hasDataModel())
            dataModel.deleteRange(start, end);
        else
            delegate.removeRange(start, end);
    }

    public void removeRow(int row) {
        if (hasDataModel())
            dataModel.intDeleteRow(row);
        else
            delegate.removeRow(row);
    }

    /**
     * No listener is kept, so this model sends no change events itself.
     */
    public void addTableModelListener(TableModelListener l) {
    }

    public void removeTableModelListener(TableModelListener l) {
    }

    public String[] getRightColumnNames() {
        return (String[]) keyColumns.toArray(new String[0]);
    }

    /**
     * Key names are matched exactly against the headers. Other names are matched without case as
     * name plus MARKER in sourceNames; the result is i + 1 to step past column 0, or -1 when no
     * name matches.
     */
    private int indexOfColumn(String name) {
        if (keyColumns.contains(name))
            return columnNames.indexOf(name);
        for (int i = 0; i < sourceNames.size(); i++) {
            String n = (String) sourceNames.elementAt(i);
            if (n.equalsIgnoreCase(name + MARKER))
                return i + 1;
        }
        return -1;
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    public void setValueAt(Object value, int rowIndex, int columnIndex) {
    }

    public String getColumnName(int column) {
        return (String) columnNames.elementAt(column);
    }

    public DiffSpec getSpec() {
        return null;
    }

    public String[] getLeftColumnNames() {
        return (String[]) columnNames.toArray(new String[0]);
    }

    /**
     * Rows past the end give 0. In data mode, column 0's text is checked against EMPTY (2), NULL
     * (1) and UNGROUPED (3) in that order, and null or anything else gives 0.
     */
    public int getRowKey(int row) {
        if (row >= getRowCount())
            return 0;
        boolean isins = hasDataModel();
        if (isins) {
            InformixValue v = getCell(row, 0);
            String value = v.getStringValue();
            if (value == null)
                return 0;
            if (value.equals(EMPTY))
                return 2;
            if (value.equals(NULL))
                return 1;
            if (value.equals(UNGROUPED))
                return 3;
            return 0;
        }
        int k = delegate.getRowKey(row);
        // When reversed, kinds 2 and 3 trade places, so a delegate's 3 is returned as 2; every
        // other kind passes through unchanged.
        if (!reversed)
            return k;
        // reversed view swaps the two one-sided row kinds
        if (k == 3)
            return 2;
        if (k == 2)
            return 3;
        return k;
    }

    /**
     * In data mode only exact header names match, unlike getValueCyclic; an unknown name gives
     * null.
     */
    public InformixValue getValue(String name, int row) {
        if (hasDataModel()) {
            int p = columnNames.indexOf(name);
            if (p < 0)
                return null;
            return getCell(row, p);
        }
        return delegate.getValue(name, row);
    }

    /**
     * The widths are computed once and cached. Data mode takes the preferred widths and delegate
     * mode gives every column 25. With neither, the field stays null and is tried again on the
     * next call.
     */
    public int[] getColumnWidths() {
        if (columnWidths == null) {
            if (hasDataModel())
                columnWidths = dataModel.getColPreferredWidth();
            else if (delegate != null) {
                columnWidths = new int[getColumnCount()];
                Arrays.fill(columnWidths, 25);
            }
        }
        return columnWidths;
    }

    public DiffSource getDelegate() {
        return delegate;
    }

    /**
     * This mode has no data model, so every read goes to the delegate. The delegate's right names
     * become the key columns, and its left names follow the blank header. sourceNames is not set
     * in this mode.
     */
    public RowDiffTableModel(DiffSource delegate) {
        super();
        this.delegate = delegate;
        this.keyColumns = new Vector();
        this.columnNames = new Vector();
        keyColumns.addAll(Arrays.asList(delegate.getRightColumnNames()));
        columnNames.add(" ");
        columnNames.addAll(Arrays.asList(delegate.getLeftColumnNames()));
    }

}
