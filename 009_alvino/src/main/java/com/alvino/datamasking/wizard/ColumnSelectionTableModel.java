/*
 * Backs the wizard's column-selection table with one row per TEColumn and four fixed columns: a
 * selection checkbox, the column name, its type name and a key-role label. Row state lives in
 * three parallel arrays (columns, maskingValues, selected), and the owning ColumnMaskingPage
 * decides which rows start selected. The JTable cannot edit any cell, so selection changes come
 * only through setSelectedAt or setValueAt on column 0. These refuse to select a column whose type
 * MaskingDataUtils does not support. Header and label text is stored XOR-encoded and decoded
 * through unscramble.
 */
package com.alvino.datamasking.wizard;

import com.alvino.datamasking.MaskingDataUtils;
import com.alvino.datamasking.MaskingValue;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.api.workspace.StudioApplication;

import javax.swing.JOptionPane;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

/**
 * Used by the table in the <i>wizard</i> to select the columns to mask.
 */
class ColumnSelectionTableModel extends DefaultTableModel {

    String[] columnNames;

    /**
     * Table rows in display order; row i of every other per-row array refers to columns[i].
     */
    TEColumn[] columns;

    /**
     * Bindings parallel to the rows; the constructor reads binding i to seed the selection of row
     * i.
     */
    MaskingValue[] maskingValues;

    /**
     * Checkbox state per row, sized to columns.length in the constructor and changed afterwards
     * only by setValueAt.
     */
    boolean[] selected;
    private final ColumnMaskingPage owner;

    ColumnSelectionTableModel(ColumnMaskingPage o, TEColumn[] columns, MaskingValue[] bindings) {
        owner = o;
        // Four headers, one per model column, matching the fixed count returned by getColumnCount.
        columnNames = new String[]{
            unscramble(""),
            unscramble(""),
            unscramble(""),
            unscramble("")
        };

        this.maskingValues = null;
        this.selected = null;

        if (columns != null) {
            this.columns = columns;
        }

        this.maskingValues = bindings;
        ColumnMaskingPage cmp = owner;
        selected = new boolean[columns.length];

        // A row starts selected when the owner reports the masking value at the same index as
        // masked.
        for (int i = 0; i < maskingValues.length; i++) {

            selected[i] = cmp.isMaskedValue(maskingValues[i]);

        }
    }

    /**
     * Registration is ignored, so this model sends no change events, and setValueAt updates the
     * array without notifying any view.
     */
    @Override
    public void addTableModelListener(TableModelListener l) {
    }

    @Override
    public Class getColumnClass(int columnIndex) {

        // Column 0 and the other columns each resolve their class by name once and cache it in a
        // static field on ColumnMaskingPage, so later calls and other model instances reuse that
        // Class.
        if (columnIndex == 0) {
            return (ColumnMaskingPage.renderedClass == null
                    ? ColumnMaskingPage.renderedClass = ColumnMaskingPage.classForName(unscramble(""))
                    : ColumnMaskingPage.renderedClass);
        }

        return (ColumnMaskingPage.tableCellClass == null
                ? ColumnMaskingPage.tableCellClass = ColumnMaskingPage.classForName(unscramble(""))
                : ColumnMaskingPage.tableCellClass);
    }

    @Override
    public int getColumnCount() {
        return 4;
    }

    @Override
    public String getColumnName(int index) {
        return columnNames[index];
    }

    @Override
    public int getRowCount() {
        if (columns != null) {
            return columns.length;
        } else {
            return 0;
        }
    }

    @Override
    public Object getValueAt(int row, int col) {

        if (columns == null) {
            return null;
        }

        TEColumn item = columns[row];

        if (col == 0) {
            return selected[row] ? Boolean.TRUE : Boolean.FALSE;
        } else if (col == 1) {
            return item.getName();
        } else if (col == 2) {
            return MaskingDataUtils.getTypeName(item, true);
        } else if (col == 3) {

            // The combined check must come first; if the single-key checks ran ahead of it, a
            // column that is both primary and foreign key would get only one of the single labels.
            if ((item.isPrimaryKey()) && (item.isForeignKey())) {
                return unscramble("");
            }

            if (item.isForeignKey()) {
                return unscramble("");
            }

            if (item.isPrimaryKey()) {
                return unscramble("");
            }

            return "";

        } else {
            return null;
        }
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        // No cell is editable through the table, so checkbox changes must arrive through
        // setSelectedAt.
        return false;
    }

    @Override
    public void removeTableModelListener(TableModelListener l) {
    }

    @Override
    public void setValueAt(Object value, int row, int col) {

        // Rows past the end are ignored rather than indexed.
        if (row >= this.columns.length) {
            return;
        }

        if (col == 0) {

            if (value instanceof Boolean) {
                Boolean flag = (Boolean) value;

                // Only a request to select is validated, and deselecting is always applied; an
                // unsupported type shows an error dialog and returns with the row's state
                // unchanged.
                if (flag.booleanValue()) {

                    if (!MaskingDataUtils.isTypeSupported(this.columns[row])) {
                        JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(),
                                new StringBuffer().append(MaskingDataUtils.getTypeName(this.columns[row],
                                true)).append(unscramble("")).
                                toString(), StudioApplication.getTitle(),
                                JOptionPane.ERROR_MESSAGE);

                        return;
                    }
                }

                selected[row] = flag.booleanValue();
            }

        }
    }

    /**
     * Sets a row's checkbox through the same column-0 path as setValueAt, including the type
     * check.
     */
    public void setSelectedAt(Object value, int row) {
        setValueAt(value, row, 0);
    }

    /**
     * XOR with the same key restores the input, so this routine both encodes and decodes. The key
     * depends only on the character's position: for example, index 7 uses key 109 because 7 % 5 is
     * 2.
     */
    private static String unscramble(String string) {
        char[] chars = string.toCharArray();
        int ctr = 0;
        int total = chars.length;

        // each character is XOR-ed with a five-step rolling key
        while (ctr < total) {
            int key;
            switch (ctr % 5) {
                case 0:
                    key = 86;
                    break;
                case 1:
                    key = 58;
                    break;
                case 2:
                    key = 109;
                    break;
                case 3:
                    key = 51;
                    break;
                default:
                    key = 3;
                    break;
            }
            chars[ctr] ^= key;
            ++ctr;
        }

        return new String(chars);
    }
}
