/*
 * Table cell renderer that shows numbers formatted for the default locale and right aligned, and
 * any other value as plain text aligned left.
 */
package com.alvino.servermanager;

import java.awt.Component;
import java.text.NumberFormat;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders numbers right aligned in the format of the locale, anything else as text.
 */
class CellRendererDelegate extends DefaultTableCellRenderer {
    /**
     * One NumberFormat for the default locale, made once per renderer.
     */
    private final NumberFormat format = NumberFormat.getInstance();

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The superclass sets colours and the plain text first; for numbers the text is then
        // replaced.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (value instanceof Number) {
            setText(format.format(value));
            setHorizontalAlignment(SwingConstants.RIGHT);
        } else {
            // The renderer is reused for every cell, so the alignment left by a number must be
            // reset.
            setHorizontalAlignment(SwingConstants.LEFT);
        }
        return this;
    }
}
