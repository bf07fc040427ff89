package com.alvino.servermanager;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the value as trimmed text, with the full text as tooltip.
 */
class StringCellRenderer extends DefaultTableCellRenderer {

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        String text = value == null ? null : value.toString().trim();
        super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
        setToolTipText(text);
        return this;
    }
}
