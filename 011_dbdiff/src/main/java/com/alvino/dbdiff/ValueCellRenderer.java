package com.alvino.dbdiff;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Shows the status of an item: its progress as a bar while it is compared,
 * else the text of its state.
 */
class ValueCellRenderer extends ResultCellRenderer {
    private final DatabaseDiffPanel owner;

    ValueCellRenderer(DatabaseDiffPanel owner) {
        this.owner = owner;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        if (value instanceof DiffRecord) {
            value = DatabaseDiffPanel.formatItemValue(owner.diffJob, owner.labelCache, (DiffRecord) value);
        }
        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }
}
