/*
 * Renders each main-table cell through the default renderer, but with the text the owning panel's
 * formatObject makes of the value, so selection and focus keep the default look.
 */
package com.alvino.dbdiff;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows the compared objects of the main table by their formatted names.
 */
class DefaultCellRenderer extends DefaultTableCellRenderer {
    private final DatabaseDiffPanel owner;

    DefaultCellRenderer(DatabaseDiffPanel owner) {
        this.owner = owner;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        return super.getTableCellRendererComponent(table, owner.formatObject(value), isSelected, hasFocus, row, column);
    }
}
