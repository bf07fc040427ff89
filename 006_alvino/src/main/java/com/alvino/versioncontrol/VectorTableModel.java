/*
 * Read-only Swing table model over two parallel Vectors: one of column names, and one of rows in
 * which each row is itself a Vector indexed by column. The counts and cell reads come straight
 * from these Vectors, so changes to them show up on the next read. Edits and listener registration
 * are accepted but ignored, so views are never told about changes. Every column reports one class,
 * resolved by name through loadClass and cached in a static field shared by all instances.
 */
package com.alvino.versioncontrol;

import java.util.Vector;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

class VectorTableModel implements TableModel {

    private static String className;

    Vector columnNames;

    /**
     * Each element must be a Vector holding at least as many cells as there are columns, or
     * getValueAt fails on the cast or index.
     */
    Vector rows;

    static Class cachedClass;

    static {
        char data[] = "".toCharArray();
        int i = 0;
        while (i < data.length) {
            data[i] ^= (i % 5) == 0 ? 77
                    : (i % 5) == 1 ? 91 : (i % 5) == 2 ? 34 : (i % 5) == 3 ? 34
                            : 1;
            i++;
        }
        className = (new String(data)).intern();
    }

    VectorTableModel(Vector columnNames, Vector rows) {
        this.columnNames = columnNames;
        this.rows = rows;
    }

    public int getColumnCount() {
        return columnNames.size();
    }

    public int getRowCount() {
        return rows.size();
    }

    public boolean isCellEditable(int row, int column) {
        return false;
    }

    /**
     * Every column reports the same class, loaded once on first use.
     */
    public Class getColumnClass(int column) {
        // In modes other than 0 nothing is loaded, so the cached value is returned as it stands,
        // which may be null.
        if (ConfigFlags.mode == 0) {
            if (cachedClass == null) {
                cachedClass = loadClass(className);
            }
        }
        return cachedClass;
    }

    public Object getValueAt(int row, int column) {
        // A negative row yields null instead of an exception; other out-of-range rows or columns
        // reach Vector.elementAt, which throws ArrayIndexOutOfBoundsException.
        if (row < 0)
            return null;
        return ((Vector) rows.elementAt(row)).elementAt(column);
    }

    /**
     * Does nothing, which matches isCellEditable returning false for every cell.
     */
    public void setValueAt(Object value, int row, int column) {
    }

    public String getColumnName(int column) {
        return (String) columnNames.elementAt(column);
    }

    /**
     * No listener is stored, so nothing is notified when the underlying Vectors change.
     */
    public void addTableModelListener(TableModelListener listener) {
    }

    public void removeTableModelListener(TableModelListener listener) {
    }

    static Class loadClass(String className) {
        // a blank name names no particular class
        if (className.length() == 0) return Object.class;
        Class clazz = null;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException cause) {
            // A missing class surfaces as an Error that keeps the original ClassNotFoundException
            // as its cause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(cause);
        }
        return clazz;
    }
}
