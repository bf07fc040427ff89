package com.alvino.ifxstudio;

import com.alvino.ifxstudio.informix.DataEditorTableModel;

import javax.swing.table.AbstractTableModel;

/**
 * The columns of one result row as a list: a row a column, with its name and
 * its value (the row numbers left out).
 */
class RowDetailTableModel extends AbstractTableModel {
    private final RowDetailDialog dialog;
    private final DataEditorTableModel model;

    RowDetailTableModel(RowDetailDialog dialog, DataEditorTableModel model) {
        this.dialog = dialog;
        this.model = model;
    }

    public int getRowCount() {
        return model.getColumnCount() - model.getFixedColumnCount();
    }

    public int getColumnCount() {
        return 2;
    }

    public Object getValueAt(int row, int column) {
        int dataColumn = row + model.getFixedColumnCount();
        if (column == 0) {
            return model.getColumnName(dataColumn);
        }
        int dataRow = RowDetailDialog.getRowIndex(dialog);
        if (model.isNull(dataRow, dataColumn)) {
            return null;
        }
        return model.getStringValueAt(dataRow, dataColumn);
    }
}
