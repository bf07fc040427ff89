/*
 * Builds a three-column Swing table model that lists the owner dialog's data-editor columns so a
 * user can tick which to include and edit a value for each. The constructor reads column types and
 * names from the editor's table model, skips columns whose generic type code is in a fixed set,
 * and fills the parallel arrays selected, names and values with one slot per row. JTable reads and
 * writes those arrays through the AbstractTableModel overrides, and the ticked rows are then read
 * back with getSelectedValues or getSelectedIndices. Header text and column classes come from a
 * string table built in the static initializer, which runs before any instance field is set.
 */
package com.alvino.small;

import com.alvino.ifxstudio.api.tableeditor.DataType;
import com.alvino.ifxstudio.informix.DataEditorTableModel;
import com.alvino.semantic.informix.Features;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

class ColumnSelectionTableModel extends AbstractTableModel {
    private static String[] decodedStrings;
    private final ColumnSelectionDialog owner;
    /**
     * Parallel arrays indexed by row: names holds the shown column name, values starts as the same
     * name and may be edited, and selected holds the tick. All three share one length, which is
     * the row count.
     */
    String[] names;
    String[] values;
    boolean[] selected;
    /**
     * Column 0 has a blank header, and the other two headers come from the decoded table.
     */
    String[] columnNames = new String[]{" ", decodedStrings[1], decodedStrings[0]};
    /**
     * Column classes are cached on ColumnSelectionDialog and loaded by name only when not yet set.
     * Columns 1 and 2 share the same cached class.
     */
    Class[] columnClasses = new Class[]{
            ColumnSelectionDialog.controlFlag || ColumnSelectionDialog.booleanClass != null ? ColumnSelectionDialog.booleanClass : (ColumnSelectionDialog.booleanClass = ColumnSelectionDialog.loadClass(decodedStrings[2])),
            ColumnSelectionDialog.controlFlag || ColumnSelectionDialog.stringClass != null ? ColumnSelectionDialog.stringClass : (ColumnSelectionDialog.stringClass = ColumnSelectionDialog.loadClass(decodedStrings[3])),
            ColumnSelectionDialog.controlFlag || ColumnSelectionDialog.stringClass != null ? ColumnSelectionDialog.stringClass : (ColumnSelectionDialog.stringClass = ColumnSelectionDialog.loadClass(decodedStrings[3]))};

    public ColumnSelectionTableModel(ColumnSelectionDialog dataEditor) {
        boolean flag = ColumnSelectionDialog.controlFlag;
        this.owner = dataEditor;
        this.selected = new boolean[0];
        // The first pass only counts kept columns, so the arrays can be sized exactly before they
        // are filled.
        int columnCount = ColumnSelectionDialog.getDataEditor(dataEditor).getTableModel().getColumnCount();
        int i = 0;
        int j = 1;
        // Columns whose generic type is one of these codes are not offered for selection.
        while (j < columnCount) {
            DataType type = ((DataEditorTableModel)ColumnSelectionDialog.getDataEditor(dataEditor).getTableModel()).getColumnType(j - 1);
            if (flag) {
                break;
            }
            int code = type.getGenericTypeCode();
            if (code == 11 || code == 21 || code == 20 || code == 40 || code == 22 || code == 19 || code == 12) {
                if (code == 12 && flag) {
                    Features.toggle = !Features.toggle;
                    ++i;
                }
            } else {
                ++i;
            }
            ++j;
        }
        // Each row starts unticked until the second pass fills it.
        this.selected = new boolean[i];
        this.names = new String[i];
        this.values = new String[i];
        --columnCount;
        // Walking down from the last column and filling with --i keeps the rows in table order.
        // Both loops test the same type indices, 0 through count minus 2, so i ends at exactly 0.
        while (columnCount >= 1) {
            // The type is read at index columnCount - 1 while the name is taken at columnCount, so
            // type k - 1 decides whether column k is listed. Example: with four columns whose
            // types 0, 1 and 2 have codes 11, 5 and 7, the count is 2, and the rows become the
            // names of columns 2 and 3.
            DataType type2 = ((DataEditorTableModel)ColumnSelectionDialog.getDataEditor(dataEditor).getTableModel()).getColumnType(columnCount - 1);
            if (flag) {
                break;
            }
            int code = type2.getGenericTypeCode();
            if (!(code == 11 || code == 21 || code == 20 || code == 40 || code == 22 || code == 19 || code == 12)) {
                // Every listed column starts ticked, and its editable value starts as its name.
                this.selected[--i] = true;
                this.names[i] = ColumnSelectionDialog.getDataEditor(dataEditor).getTableModel().getColumnName(columnCount);
                this.values[i] = ColumnSelectionDialog.getDataEditor(dataEditor).getTableModel().getColumnName(columnCount);
            }
            --columnCount;
        }
    }

    @Override
    public int getColumnCount() {
        return 3;
    }

    @Override
    public String getColumnName(int i) {
        return this.columnNames[i];
    }

    @Override
    public int getRowCount() {
        return this.selected.length;
    }

    @Override
    public Object getValueAt(int r, int c) {
        if (!ColumnSelectionDialog.controlFlag) {
            if (c == 0) {
                // Column 0 returns the tick boxed for the table.
                return new Boolean(this.selected[r]);
            }
            if (c == 1) return this.names[r];
            if (c != 2) return null;
            return this.values[r];
        }
        int n2 = 1;
        if (n2 == c) {
            return this.values[r];
        }
        return null;
    }

    @Override
    public void setValueAt(Object object, int r, int c) {
        if (!ColumnSelectionDialog.controlFlag) {
            if (c == 0) {
                // Column 0 expects a Boolean, and unboxing a null here throws.
                this.selected[r] = (Boolean)object;
                return;
            }
        }
        // Writes to column 1 are dropped, which matches isCellEditable.
        if (c != 2) return;
        this.values[r] = (String)object;
    }

    @Override
    public boolean isCellEditable(int r, int c) {
        int n3 = c;
        if (!ColumnSelectionDialog.controlFlag) {
            // Maps column 1 to 0 and any other column to 1, so the tick and value cells are
            // editable and the name cell is not.
            n3 = n3 != 1 ? 1 : 0;
        }
        return (n3 & 1) != 0;
    }

    /**
     * Returns the possibly edited values of ticked rows in row order. The array is empty when no
     * row is ticked.
     */
    public String[] getSelectedValues() {
        boolean flag = ColumnSelectionDialog.controlFlag;
        ArrayList<String> arraylist = new ArrayList<String>();
        int i = 0;
        while (i < this.selected.length) {
            if (flag) {
                break;
            }
            if (this.selected[i]) {
                arraylist.add(this.values[i]);
            }
            ++i;
        }
        return arraylist.toArray(new String[0]);
    }

    /**
     * Returns row positions rather than editor column indices, so mapping back to the editor must
     * allow for the skipped columns and the one-column shift.
     */
    public Integer[] getSelectedIndices() {
        boolean flag = ColumnSelectionDialog.controlFlag;
        ArrayList<Integer> arraylist = new ArrayList<Integer>();
        int i = 0;
        while (i < this.selected.length) {
            if (flag) {
                break;
            }
            if (this.selected[i]) {
                arraylist.add(new Integer(i));
            }
            ++i;
        }
        return arraylist.toArray(new Integer[0]);
    }

    @Override
    public Class getColumnClass(int i) {
        return this.columnClasses[i];
    }

    /**
     * Sets every tick to the given value. No change event is fired here, so the view shows the
     * change only when something else repaints it.
     */
    public void setAllSelected(boolean bool) {
        boolean flag = ColumnSelectionDialog.controlFlag;
        int i = 0;
        while (i < this.selected.length) {
            this.selected[i] = bool;
            ++i;
            if (flag) {
                break;
            }
        }
    }

    static {
        // Builds the header and class-name table when the class loads. Instance field initializers
        // index into it, and static initialization guarantees it exists before any instance is
        // made.
        String[] encoded = new String[]{"", "", "", ""};
        String[] strings = new String[4];
        for (int n = 0; n < encoded.length; n++) {
            char[] arrc = encoded[n].toCharArray();
            // Each character is XORed with a repeating five-value key.
            for (int k = 0; k < arrc.length; k++) {
                int key;
                switch (k % 5) {
                    case 0: {
                        key = 7;
                        break;
                    }
                    case 1: {
                        key = 93;
                        break;
                    }
                    case 2: {
                        key = 57;
                        break;
                    }
                    case 3: {
                        key = 31;
                        break;
                    }
                    default: {
                        key = 25;
                    }
                }
                arrc[k] = (char)(arrc[k] ^ key);
            }
            strings[n] = new String(arrc).intern();
        }
        decodedStrings = strings;
    }
}
