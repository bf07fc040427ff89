package com.alvino.dbdiff;

import java.awt.Font;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a value cell of a difference table: the cells of a changed row in
 * bold, a cell without value in italics.
 */
class CheckBoxCellRenderer extends DefaultTableCellRenderer {

    private boolean rowUpdated;

    void setRowUpdated(boolean rowUpdated) {
        this.rowUpdated = rowUpdated;
    }

    void setNullValue(boolean nullValue) {
        int style = (rowUpdated ? Font.BOLD : Font.PLAIN) | (nullValue ? Font.ITALIC : Font.PLAIN);
        setFont(getFont().deriveFont(style));
    }
}
