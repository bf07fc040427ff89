/*
 * Holds the rows of a client-side data comparison as three parallel vectors of left values, right
 * values and integer row keys, which addRow fills and the getters read by index. Every cell
 * becomes an InformixValue over one CellStorage shared by the table, and compact and finalize
 * release it. Columns are looked up by name in the left column list. getValue reads the left row
 * directly, while getValueCyclic reads the right row with the index shifted by the left column
 * count and wrapped by the row length.
 */
package com.alvino.dbdiff.datadiff.clientdiff;

import com.alvino.dbdiff.datadiff.DiffSource;
import com.alvino.dbdiff.datadiff.DiffSpec;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.informix.InformixType;
import com.alvino.ifxstudio.informix.InformixValue;
import com.alvino.ifxstudio.util.CellStorage;

import java.sql.SQLException;
import java.util.Vector;

class DiffTable implements DiffSource {
    /**
     * Each element is an InformixValue[] for one row; index i lines up with rightRows and rowKeys
     * at i.
     */
    Vector leftRows = new Vector();
    
    Vector rightRows = new Vector();
    
    String columnNames[];
    
    String otherColumnNames[];
    
    DiffSpec spec;
    
    /**
     * Shared by every InformixValue this table creates; compact and finalize set it to null.
     */
    CellStorage cellStorage = new CellStorage();
    
    /**
     * Integer id per row as passed to addRow; getRowKey returns 0 beyond its size.
     */
    Vector rowKeys = new Vector();
    
    public DiffTable(DiffSpec spec, TEColumn myColumns[],
            TEColumn otherColumns[]) {
        this.spec = spec;
        columnNames = new String[myColumns.length];
        for (int i = 0; i < myColumns.length; i++) {
            TEColumn c = myColumns[i];
            columnNames[i] = c.getName();
        }
        otherColumnNames = new String[otherColumns.length];
        for (int i = 0; i < otherColumns.length; i++) {
            TEColumn c = otherColumns[i];
            otherColumnNames[i] = c.getName();
        }
    }
    
    /**
     * The storage is cleared once; the null check makes repeated calls a no-op.
     */
    public void finalize() {
        if (cellStorage == null)
            return;
        CellStorage cs = cellStorage;
        cs.clear();
        cellStorage = null;
    }
    
    /**
     * The reference is dropped before shrinking, so a later addRow passes null storage to the
     * values it creates.
     */
    public void compact() {
        CellStorage cs = cellStorage;
        if (cs == null)
            return;
        cellStorage = null;
        cs.shrink();
    }
    
    /**
     * start is inclusive and end exclusive, so start equal to end removes nothing. removeAll
     * deletes every element equal to a collected one, so another row key with the same Integer
     * value is removed too, while arrays match only by identity.
     */
    public void removeRange(int start, int end) {
        Vector rowIds = new Vector();
        for (int i = start; i < end; i++) {
            rowIds.add(rowKeys.elementAt(i));
            rowIds.add(rightRows.elementAt(i));
            rowIds.add(leftRows.elementAt(i));
        }
        rowKeys.removeAll(rowIds);
        rightRows.removeAll(rowIds);
        leftRows.removeAll(rowIds);
    }
    
    /**
     * Removes the row at index from both value vectors; an index out of range throws
     * ArrayIndexOutOfBoundsException.
     */
    public void removeRow(int index) {
        rightRows.remove(index);
        leftRows.remove(index);
    }
    
    public int getColumnCount() {
        return columnNames.length;
    }
    
    public String[] getLeftColumnNames() {
        return columnNames;
    }
    
    public DiffSpec getSpec() {
        return spec;
    }
    
    /**
     * Counted from rightRows, which addRow grows together with leftRows.
     */
    public int getRowCount() {
        return rightRows.size();
    }
    
    public int getRowKey(int row) {
        // A row past the stored keys yields 0 instead of throwing; a negative row still throws.
        if (rowKeys.size() > row)
            return ((Integer) rowKeys.get(row)).intValue();
        return 0;
    }
    
    public InformixValue getValue(String column, int row) {
        // Returns null for an unknown column name; the row must exist in leftRows.
        int i = findColumn(column, false);
        if (i < 0)
            return null;
        InformixValue[] current = (InformixValue[]) leftRows.elementAt(row);
        return current[i];
    }
    
    // Index of the named column, shifted past the left columns when allFolded is set; -1 if absent.
    private int findColumn(String column, boolean allFolded) {
        // The first match wins when names repeat; with three left columns, the column at 1 returns
        // 4 when allFolded is set.
        for (int i = 0; i < columnNames.length; i++) {
            if (columnNames[i].equals(column)) {
                return allFolded ? i + columnNames.length : i;
            }
        }
        return -1;
    }
    
    public InformixValue getValueCyclic(String column, int row) {
        int i = findColumn(column, true);
        if (i < 0)
            return null;
        InformixValue[] current = (InformixValue[]) rightRows.elementAt(row);
        // The index wraps by the row length: with three left columns and three-value rows, column
        // 1 becomes 4, then 4 % 3 = 1.
        if (i >= current.length)
            i = i % current.length;
        return current[i];
    }
    
    public String[] getRightColumnNames() {
        return otherColumnNames;
    }
    
    /**
     * Both arrays are typed by leftTypes, so rightValues is read at the same indexes and must be
     * at least as long as leftTypes. If a value constructor throws SQLException, the trace is
     * printed and whatever was already added to the vectors stays.
     */
    public void addRow(InformixType[] leftTypes,
                       String[] leftValues,
                       String[] rightValues,
                       DatabaseAccessor dbo, int id) {
        try {
            InformixValue[] lRow = new InformixValue[leftTypes.length];
            for (int i = 0; i < leftTypes.length; i++) {
                InformixType informixType = leftTypes[i];
                String text = leftValues[i];
                lRow[i] = new InformixValue(cellStorage, dbo, informixType,
                        text);
            }
            leftRows.add(lRow);
            // A fresh array is needed because the first one is already stored in leftRows.
            lRow = new InformixValue[leftTypes.length];
            for (int i = 0; i < leftTypes.length; i++) {
                InformixType informixType = leftTypes[i];
                String text = rightValues[i];
                lRow[i] = new InformixValue(cellStorage, dbo, informixType,
                        text);
            }
            rightRows.add(lRow);
            rowKeys.add(new Integer(id));
            
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
