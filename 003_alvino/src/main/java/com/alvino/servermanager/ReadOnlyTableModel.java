/*
 * Table model whose cells can never be edited. The package constructor takes a VisibilityListener
 * that it ignores and delegates to the private one.
 */
package com.alvino.servermanager;

import javax.swing.table.DefaultTableModel;

class ReadOnlyTableModel extends DefaultTableModel {
    private final TableDataPanel owner;

    private ReadOnlyTableModel(TableDataPanel owner) {
        this.owner = owner;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    ReadOnlyTableModel(TableDataPanel owner, VisibilityListener listener) {
        this(owner);
    }
}
