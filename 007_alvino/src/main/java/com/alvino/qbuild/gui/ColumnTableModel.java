/*
 * Table model listing a table's columns, one row for each TEColumn after the first, with cells for
 * a key icon, the name and the type. Built with an ObjectRowPanel, it gains a leading Boolean tick
 * column kept in a parallel array, and every other column index shifts by one. Header texts, icons
 * and column class names are built from masked constants decoded in static initialisers.
 * setColumns must run before rows are read, since it sizes the tick array to the row count.
 */
package com.alvino.qbuild.gui;

import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.util.IconLoader;

import java.awt.FontMetrics;

import javax.swing.Icon;
import javax.swing.table.AbstractTableModel;

public class ColumnTableModel extends AbstractTableModel {

    public static final Icon primaryKeyIcon = IconLoader.getIcon(decode(unmask("")));
    public static final Icon foreignKeyIcon = IconLoader.getIcon(decode(unmask("")));

    String[] headers;
    Class[] columnClasses;
    TEColumn[] columns;

    /** The row panel of a table of the query builder's graph, which adds a first column with a tick a row. */
    private ObjectRowPanel owner;
    /**
     * One tick for each row; setColumns resizes it to the column count minus one, dropping earlier
     * ticks.
     */
    private boolean[] checked = new boolean[0];

    /**
     * Loaded by the first constructor call and then shared by every instance.
     */
    static Class firstColumnClass;
    static Class otherColumnClass;

    private static String[] strings;
    static {
      String[] tmpARRAY = new String[4];
      tmpARRAY[0] = decode(unmask(""));
      tmpARRAY[1] = decode(unmask(""));
      tmpARRAY[2] = decode(unmask(""));
      tmpARRAY[3] = decode(unmask(""));
      strings = tmpARRAY;
    }

    public ColumnTableModel() {
        headers = new String[]{" ", strings[0], strings[1]};
        columnClasses = new Class[]{ firstColumnClass != null ? firstColumnClass : (firstColumnClass = loadClass(strings[3])),
                                     otherColumnClass != null ? otherColumnClass : (otherColumnClass = loadClass(strings[2])),
                                     otherColumnClass != null ? otherColumnClass : (otherColumnClass = loadClass(strings[2]))};
        columns = new TEColumn[0];
    }

    public ColumnTableModel(ObjectRowPanel owner) {
        this();
        this.owner = owner;
    }

    public void setColumns(TEColumn[] newCols) {
        columns = newCols;
        // Three columns give two rows and two ticks; Math.max keeps an empty array from getting a
        // negative size.
        checked = new boolean[Math.max(0, newCols.length - 1)];
    }

    public boolean hasPreviewColumn() {
        return owner != null;
    }

    /** The width of the longest column label in the given font. */
    public int getMaxNameWidth(FontMetrics metrics) {
        int max = 0;
        // Starts at 1 because entry 0 is never shown as a row; fewer than two entries give 0.
        for (int i = 1; i < columns.length; i++) {
            max = Math.max(max, metrics.stringWidth(ObjectRowPanel.columnLabelOf(owner, columns[i])));
        }
        return max;
    }

    public void refresh() {
        fireTableDataChanged();
    }

    @Override
    public void setValueAt(Object value, int x, int y) {
        // Only writes to the tick column are kept; other values are ignored.
        if (owner != null && y == 0) {
            checked[x] = ((Boolean) value).booleanValue();
        }
    }

    @Override
    public int getRowCount() {
        return columns.length - 1;
    }

    @Override
    public int getColumnCount() {
        // The owner's tick column comes in front of the three header columns.
        return owner == null ? headers.length : headers.length + 1;
    }

    @Override
    public Object getValueAt(int x, int y) {
        if (x < 0) {
            return null;
        }

        // With an owner, view column 0 is the tick and the others move left by one, so view column
        // 2 becomes the name cell.
        if (owner != null) {
            if (y == 0) {
                return Boolean.valueOf(checked[x]);
            }
            y--;
        }

        // Row 0 shows entry 1, since the first entry is skipped.
        TEColumn row = columns[x + 1];

        if (y == 0) {
            return row.isPrimaryKey() ? primaryKeyIcon : row.isForeignKey() ? foreignKeyIcon : null;
        } else if (y == 1) {
            return row.getName();
        } else if (y == 2) {
            String typeName = row.getType();
            if (typeName != null) {
                return typeName;
            }
            // Without a declared type name, falls back to the generic name of the column type.
            return row.getColumnType().getGenericTypeName();
        }

        return null;
    }

    @Override
    public String getColumnName(int column) {
        if (owner != null) {
            // The tick column's header is empty; view column 1 takes headers[0].
            return column == 0 ? "" : headers[column - 1];
        }
        return headers[column];
    }

    @Override
    public Class getColumnClass(int column) {
        if (owner != null) {
            return column == 0 ? Boolean.class : columnClasses[column - 1];
        }
        return columnClasses[column];
    }

    static Class loadClass(String className) {
        // a blank name names no particular class
        if (className.length() == 0) return Object.class;
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            // A class that cannot be found becomes a NoClassDefFoundError carrying the original
            // exception as its cause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }

    // Single-character constants carry an extra mask on their only character
    private static char[] unmask(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x4a;
        }
        return chars;
    }

    // Reverses the XOR masking of the string constants
    private static String decode(char[] chars) {
        int i = 0;
        while (i < chars.length) {
            int key;
            // Each character is XORed with a key picked by its index modulo 5, so the sixth
            // character reuses the first key.
            switch (i % 5) {
                case 0:
                    key = 106;
                    break;
                case 1:
                    key = 12;
                    break;
                case 2:
                    key = 117;
                    break;
                case 3:
                    key = 24;
                    break;
                default:
                    key = 74;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        // Interning lets equal decoded strings share one instance.
        return new String(chars).intern();
    }
}
