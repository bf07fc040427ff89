/*
 * Table cell renderer that shows Date values in the default locale's short date and time form, and
 * any other value unchanged.
 */
package com.alvino.servermanager;

import java.awt.Component;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders dates in the short date and time format of the locale.
 */
class DateCellRenderer extends DefaultTableCellRenderer {
    /**
     * Made once per renderer: short date with short time, in the default locale.
     */
    private final DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // A Date, including any subclass, is turned into text before the superclass sets it; other
        // values pass through unchanged.
        Object shown = value instanceof Date ? format.format((Date) value) : value;
        return super.getTableCellRendererComponent(table, shown, isSelected, hasFocus, row, column);
    }
}
